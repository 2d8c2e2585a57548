package com.evmebex.im.sdk.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * Codec of the IM wire protocol: MessageEncoder writes IMMessage frames, MessageDecoder reads them.
 */
public class MessageCodecFactory implements ProtocolCodecFactory {

    private final MessageEncoder encoder;
    private final MessageDecoder decoder;

    public MessageCodecFactory() {
        encoder = new MessageEncoder();
        decoder = new MessageDecoder();
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return decoder;
    }
}
