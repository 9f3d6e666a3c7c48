// Replaces the SMS and DingDing alarm gateway, which cannot be had here: each send prints one line
// on standard output naming the channel, the recipients and the text.
package hudson.plugins.ziroom.data.alarmsdkv2;

import java.util.Map;

public class AlarmV2 {

    private final String to;

    private final Map<String, String> contentMap;

    public AlarmV2(String to, Map<String, String> contentMap) {
        this.to = to;
        this.contentMap = contentMap;
    }

    public void sendSms() {
        send("SMS");
    }

    public void sendDingDing() {
        send("DingDing");
    }

    private void send(String channel) {
        System.out.println(channel + " to " + to + ": " + contentMap.get("content"));
    }
}
