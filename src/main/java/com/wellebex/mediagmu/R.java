package com.wellebex.mediagmu;

public final class R {
	private R(){}
	public static final class string{
        /**
         * 方法名
         */
        public final static int jsapi_audioRecord = 2131558519;

        /**
         * 方法名
         */
        public final static int jsapi_audioRecorder = 2131558520;

        /**
         * 方法名
         */
        public final static int jsapi_audioplay = 2131558521;

        /**
         * 方法名
         */
        public final static int jsapi_media_audio = 2131558540;
        private string(){}
    }
}
