/*
 * Turns outgoing IMMessage objects into byte buffers for MINA. build() is called first, then the
 * toBytes() output is copied into a buffer that is flipped for reading and written out. Any other
 * object type is ignored and nothing is written.
 */
package com.evmebex.im.sdk.codec;

import android.util.Log;

import com.evmebex.im.sdk.bean.IMMessage;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class MessageEncoder extends ProtocolEncoderAdapter {

    private static final String TAG = MessageEncoder.class.getSimpleName();

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        if (message != null && message instanceof IMMessage) {
            try {
                // 320 is only the starting capacity; auto-expand grows the buffer for larger
                // messages.
                final IoBuffer buffer = IoBuffer.allocate(320).setAutoExpand(true);
                final IMMessage imMessage = (IMMessage)message;
                imMessage.build();
                buffer.put(imMessage.toBytes());
                buffer.flip();
                out.write(buffer);
            } catch (Exception e) {
                Log.e(TAG, "Encode error.", e);
                // Rethrown after logging so that the caller of encode sees the failure.
                throw e;
            }
        }
    }
}
