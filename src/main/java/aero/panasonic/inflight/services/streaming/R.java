package aero.panasonic.inflight.services.streaming;

public final class R {
    public static final class attr {
    }

    public static final class color {
        public static final int accent = 2131034112;
        public static final int divider = 2131034113;
        public static final int icons = 2131034114;
        public static final int primary = 2131034115;
        public static final int primary_dark = 2131034116;
        public static final int primary_light = 2131034117;
        public static final int primary_text = 2131034118;
        public static final int secondary_text = 2131034119;
        public static final int transparent = 2131034120;
    }

    public static final class drawable {
        public static final int ic_media_arrow_down = 2130837510;
        public static final int ic_media_exit = 2130837511;
        public static final int ic_media_ff = 2130837512;
        public static final int ic_media_fullscreen = 2130837513;
        public static final int ic_media_fullscreen_exit = 2130837514;
        public static final int ic_media_next = 2130837515;
        public static final int ic_media_next_grey = 2130837516;
        public static final int ic_media_pause = 2130837517;
        public static final int ic_media_play = 2130837518;
        public static final int ic_media_previous = 2130837519;
        public static final int ic_media_previous_grey = 2130837520;
        public static final int ic_media_rew = 2130837521;
        public static final int ic_media_seekbar_thumb = 2130837522;
        public static final int ic_media_seekbar_thumb_2 = 2130837523;
        public static final int ic_media_sound_track = 2130837524;
        public static final int ic_media_stop = 2130837525;
        public static final int ic_media_subtitles = 2130837526;
        public static final int ic_media_subtitles_2 = 2130837527;
        public static final int ic_volume = 2130837528;
    }

    public static final class string {
        public static final int action_settings = 2131099648;
        public static final int audio_header_label = 2131099651;
        public static final int audio_subtitle_accessibility_label = 2131099652;
        public static final int audio_subtitle_title = 2131099653;
        public static final int enter_fullscreen_accessibility_label = 2131099655;
        public static final int exit_fullscreen_accessibility_label = 2131099656;
        public static final int hello_world = 2131099657;
        public static final int hyper_link_accessibility_label = 2131099658;
        public static final int next_accessibility_label = 2131099659;
        public static final int pa_accessibility_label = 2131099660;
        public static final int pause_accessibility_label = 2131099661;
        public static final int play_accessibility_label = 2131099662;
        public static final int previous_accessibility_label = 2131099663;
        public static final int scrub_bar_accessibility_label = 2131099664;
        public static final int skip_ad_accessibility_label = 2131099665;
        public static final int soundtrack_accessibility_label = 2131099666;
        public static final int soundtrack_title = 2131099667;
        public static final int stop_accessibility_label = 2131099668;
        public static final int subtitle_accessibility_label = 2131099669;
        public static final int subtitle_header_label = 2131099670;
        public static final int subtitle_off_label = 2131099671;
        public static final int subtitle_title = 2131099672;
        public static final int volume_bar_accessibility_label = 2131099673;
    }

    public static final class styleable {
    }
}
