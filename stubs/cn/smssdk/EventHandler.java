// Stand-in for Mob SMSSDK's cn.smssdk.EventHandler: the callback SMSSDK answers through.
package cn.smssdk;

public class EventHandler {

    /**
     * event is one of SMSSDK.EVENT_*; result is SMSSDK.RESULT_COMPLETE or RESULT_ERROR, in which
     * case data is the Throwable.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
