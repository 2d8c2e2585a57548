package com.evmebex.im.fcmpush;

public final class R {
    private R(){

    }

    public static final class string{
        private string(){}

        public static final int app_name = 2131166331;
        public static final int common_google_play_services_unknown_issue = 2131165233;
        public static final int fcm_fallback_notification_channel_label = 2131166337;
    }

    public static final class integer {
        private integer(){}

        public static final int google_play_services_version= 2131492870;
    }
}
