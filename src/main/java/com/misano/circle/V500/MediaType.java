package com.misano.circle.V500;

/*媒体类型*/
public enum MediaType {
    /**
     * Ordinals follow declaration order: Audio is 0, Video is 1, so reordering changes them.
     */
    Audio, //语音
    Video, //视频
}
