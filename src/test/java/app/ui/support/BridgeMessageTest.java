/*
 * Checks that BridgeMessage.listFromJson reads a JSON array of queued page messages back into
 * objects. It covers both a request serialized with toJson and a hand-written response, and checks
 * that unparsable text yields an empty list.
 */
package app.ui.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeMessageTest {

    @Test
    public void pageQueueIsReadBackAsMessages() {
        BridgeMessage sent = new BridgeMessage();
        sent.setHandlerName("getAppVersion");
        sent.setCallbackId("cb_1");
        sent.setData("{\"a\":1}");

        // The request comes first and the response second, so the index checks also prove the
        // array order is kept.
        List<BridgeMessage> queue = BridgeMessage.listFromJson("[" + sent.toJson() + ",{\"responseId\":\"cb_0\",\"responseData\":\"ok\"}]");

        assertEquals(2, queue.size());
        assertEquals("getAppVersion", queue.get(0).getHandlerName());
        assertEquals("cb_1", queue.get(0).getCallbackId());
        assertEquals("{\"a\":1}", queue.get(0).getData());
        // The request never set a responseId, so reading it back must give null.
        assertNull(queue.get(0).getResponseId());
        assertEquals("cb_0", queue.get(1).getResponseId());
        assertEquals("ok", queue.get(1).getResponseData());
    }

    @Test
    public void malformedQueueGivesNoMessages() {
        assertEquals(0, BridgeMessage.listFromJson("not json").size());
    }
}
