// Stand-in for an older China Telecom SMS billing SDK (game189 SMS): the listener that it answers.
package cn.game189.sms;

public interface SMSListener {
	void smsOK(String feeName);

	void smsFail(String feeName, int errorCode);

	void smsCancel(String feeName, int errorCode);
}
