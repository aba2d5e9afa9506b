// Stand-in for China Telecom's SMS billing SDK (EgamePay): the listener that it answers.
package cn.egame.terminal.smspay;

public interface EgamePayListener {
	void paySuccess(String chargeCode);

	void payFailed(String chargeCode, int errorCode);

	void payCancel(String chargeCode);
}
