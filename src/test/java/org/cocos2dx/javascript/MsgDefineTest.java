/*
 * Checks that every receive and send message id maps back to its own constant through valueOf,
 * pins four numeric values, and checks that an id with no constant gives null, not an exception.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MsgDefineTest {

    @Test
    public void idsMapBothWaysAndUnknownIdsGiveNull() {
        for (MsgReveiveDefine.MsgID id : MsgReveiveDefine.MsgID.values()) {
            assertSame(id, MsgReveiveDefine.MsgID.valueOf(id.value()));
        }
        for (MsgSendDefine.MsgID id : MsgSendDefine.MsgID.values()) {
            assertSame(id, MsgSendDefine.MsgID.valueOf(id.value()));
        }
        // These four values are fixed by the test, so renumbering either enum breaks it.
        assertEquals(14, MsgReveiveDefine.MsgID.ANDROID_REC_UNZIP.value());
        assertEquals(17, MsgReveiveDefine.MsgID.ANDROID_REC_DOWNLOAD_GAME.value());
        assertEquals(8, MsgSendDefine.MsgID.ANDROID_UNZIP_FINISH.value());
        assertEquals(9, MsgSendDefine.MsgID.ANDROID_HOT_UPDATE_ONE.value());
        // Ids with no constant, here 0 and 18 for receive and 10 for send, must give null.
        assertNull(MsgReveiveDefine.MsgID.valueOf(0));
        assertNull(MsgReveiveDefine.MsgID.valueOf(18));
        assertNull(MsgSendDefine.MsgID.valueOf(10));
    }
}
