/*
 * Splits the incoming MINA byte stream into IMMessage objects. Each frame starts with a header
 * whose first 4 bytes give the body length, and a frame is consumed only once the header and the
 * body are both fully buffered. Because the class extends CumulativeProtocolDecoder, returning
 * true makes MINA call doDecode again on the bytes left over. Returning false keeps those bytes
 * until more data arrives.
 */
package com.evmebex.im.sdk.codec;

import android.util.Log;

import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.util.IMConst;
import com.evmebex.im.sdk.util.IMUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class MessageDecoder extends CumulativeProtocolDecoder {

    private static final String TAG = MessageDecoder.class.getSimpleName();

    @Override
    public boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        boolean result = false;
        try {
            int remaining = in.remaining();
            // Needs more than one header's worth of bytes before it peeks; otherwise it returns
            // false and waits.
            if (remaining > IMConst.PACKET_HEADER_LENGTH) {
                // Peek the length prefix, then wait until the whole packet has arrived
                in.mark();
                byte[] packetLengthData = new byte[4];
                in.get(packetLengthData);
                int packetLength = IMUtil.parsePacketLength(packetLengthData);
                // The prefix excludes the header. For example, a prefix of 100 with header length
                // H gives a frame of 100 + H bytes, and the whole frame, header included, goes to
                // fromBytes.
                int length = packetLength + IMConst.PACKET_HEADER_LENGTH;
                in.reset();
                // The second test catches int overflow: packetLength is not negative here, so the
                // sum can only fall below the header length when it wraps.
                if (packetLength < 0 || length < IMConst.PACKET_HEADER_LENGTH) {
                    // A malformed length prefix leaves the stream unreadable: drop the data and the session
                    Log.e(TAG, "Invalid packet length: " + packetLength);
                    in.position(in.limit());
                    session.close(true);
                    return false;
                }
                // For a partial frame, the position stays at the mark restored above, so the same
                // prefix is read again on the next call.
                if (remaining >= length) {
                    byte[] datas = new byte[length];
                    in.get(datas);
                    // True is set before parsing, so a frame that fromBytes turns into null is
                    // still dropped from the buffer and decoding moves on.
                    result = true;
                    final IMMessage message = IMMessage.fromBytes(datas);
                    if (message != null) {
                        out.write(message);
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown. result then shows only whether the frame's
            // bytes had already been consumed.
            Log.e(TAG, "Decode error.", e);
        }
        return result;
    }
}
