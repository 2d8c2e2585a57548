/*
 * Holds a command message's payload in two linked forms: the raw JSON string that fastjson reads
 * and writes under key P, and a parsed Payload with command type, error code and error message.
 * Setting either form updates the other, and getCMDType maps the parsed type to a CMDType.
 */
package com.evmebex.im.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.evmebex.im.sdk.constant.CMDType;

import java.io.Serializable;

/**
 * CMD消息
 */
public class CMDMessageBody extends MessageBody {
    private static final long serialVersionUID = -8788083579622395964L;

    @JSONField(name = "P")
    private String payloadStr;

    /**
     * Kept in step with payloadStr by both setters; its accessors are marked serialize = false.
     */
    private Payload payload;

    @JSONField(serialize = false)
    public Payload getPayload() {
        return payload;
    }

    @JSONField(serialize = false)
    public void setPayload(Payload payload) {
        this.payload = payload;
        // A null payload clears the string too, so the two fields agree after this setter.
        this.payloadStr = (payload == null ? null : JSON.toJSONString(payload));
    }

    public void setPayloadStr(String payloadStr) {
        this.payloadStr = payloadStr;

        try {
            // A string that fastjson cannot parse leaves payload null instead of throwing, so
            // getCMDType then returns Other.
            this.payload = JSON.parseObject(payloadStr, Payload.class);
        } catch (Exception e) {
            this.payload = null;
            e.printStackTrace();
        }
    }

    public String getPayloadStr() {
        return payloadStr;
    }

    @JSONField(serialize = false)
    public CMDType getCMDType() {
        // Example: a payload string with CMD set to 3 returns CMDType.fromValue(3); a null payload
        // returns Other without calling fromValue.
        return payload == null ? CMDType.Other : CMDType.fromValue(payload.getType());
    }

    /**
     * 消息体负载
     */
    public static class Payload implements Serializable {
        private static final long serialVersionUID = 4252732065560771840L;

        /**
         * 消息类型
         */
        @JSONField(name = "CMD")
        private int type;

        /**
         * 错误码
         */
        @JSONField(name = "EC")
        private int errorCode;

        /**
         * 错误消息
         */
        @JSONField(name = "EM")
        private String errorMessage;

        /**
         * 获取消息类型
         */
        public int getType() {
            return type;
        }

        /**
         * 设置消息类型
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * 获取错误码
         */
        public int getErrorCode() {
            return errorCode;
        }

        /**
         * 设置错误码
         */
        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * 获取错误消息
         */
        public String getErrorMessage() {
            return errorMessage;
        }

        /**
         * 设置错误消息
         */
        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

    }
}
