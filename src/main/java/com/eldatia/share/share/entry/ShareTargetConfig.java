package com.eldatia.share.share.entry;

import com.eldatia.share.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Static configuration table for share targets. Every array below must keep the same length and
 * order, because ShareTargets walks them by index up to iconResIds.length.
 */
public interface ShareTargetConfig {

    // Parallel arrays: entry i of each one describes the same share target.
    int [] iconResIds =  {
            R.drawable.share_xender,
            R.drawable.share_shareit,
            R.drawable.share_whatsapp_status_nor,
            R.drawable.share_whatsapp_nor,
            R.drawable.share_instagram_nor,
            R.drawable.share_facebook_nor,
            R.drawable.share_messenger_nor,
            R.drawable.share_imo_nor,
            R.drawable.share_hike_nor,
            R.drawable.publish_share_vk_en,
            R.drawable.share_youtube_nor,
            R.drawable.share_line_nor,
            R.drawable.share_fblite_nor,
            R.drawable.share_stories_nor,
            R.drawable.share_telegram_nor,
            R.drawable.share_others_nor,
            R.drawable.btn_share_save_nor,
            R.drawable.btn_more_report_nor
    };

    int [] labelResIds =  {
            R.string.xender,
            R.string.shareit,
            R.string.whatsApp_status,
            R.string.whatsApp,
            R.string.Instagram,
            R.string.facebook,
            R.string.messenger,
            R.string.imo,
            R.string.hike,
            R.string.vk,
            R.string.youtube,
            R.string.line,
            R.string.facebook_lite,
            R.string.ins_stories,
            R.string.telegram,
            R.string.str_others,
            R.string.save,
            R.string.illegal_video_report
    };

    /**
     * Ids used as keys in ShareTargets. Several are fixed by other code: 131 WhatsApp, 148 Save,
     * 129 Others, 154 and 155 for Xender and ShareIt.
     */
    int [] targetIds = {
            154,  // Xender
            155,  // ShareIt
            149,  // WhatsApp Status
            131,  // WhatsApp
            64,   // Instagram
            1,    // Facebook
            130,  // Messenger
            134,  // IMO
            133,  // Hike
            16,   // VK
            32,   // Youtube
            4,    // Line
            146,  // FB Lite
            147,  // Ins Stories
            153,  // Telegram
            129,  // Others
            148,  // Save
            1003  // Illegal
    };

    /**
     * Ties are allowed here, and Xender, ShareIt and WhatsApp Status all share 24.
     */
    int [] sortOrders = {
            24, // Xender
            24, // ShareIt
            24, // WhatsApp Status
            2,  // WhatsApp
            1,  // Instagram
            3,  // Facebook
            4,  //  Messenger
            12,  //  IMO
            11,  //  Hike
            9,  // VK
            5,  // Youtube
            20,  // Line
            21,  // FB Lite
            22,  // Ins Stories
            29,  // Telegram
            10, // Others
            14, // Save
            103  // Illegal
    } ;

    /**
     * WhatsApp and WhatsApp Status share one package, as do Instagram and Ins Stories. The last
     * three entries are empty because Others, Save and Report launch no app.
     */
    String [] packageNames = {
            "cn.xender",
            "com.lenovo.anyshare.gps",
            "com.whatsapp",
            "com.whatsapp",
            "com.instagram.android",
            "com.facebook.katana",
            "com.facebook.orca",
            "com.imo.android.imoim",
            "com.bsb.hike",
            "com.vkontakte.android",
            "com.google.android.youtube",
            "jp.naver.line.android",
            "com.facebook.lite",
            "com.instagram.android",
            "org.telegram.messenger",
            "",
            "",
            ""
    } ;

    /**
     * Mutable display order. Its size must match the saved preference exactly, or
     * loadOrderFromPrefs ignores the saved order. Others is absent because getVisibleTargets
     * always appends it last.
     */
    List<Integer> defaultOrder = new ArrayList<Integer>()
    {
        {
            add(131);  // WhatsApp
            add(155);  // ShareIt
            add(1);    // Facebook
            add(146);  // FB Lite
            add(64);   // Instagram
            add(147);  // Ins Stories
            add(149);  // WhatsApp Status
            add(154);  // Xender
            add(134);  // IMO
            add(133);  // Hike
            add(4);    // Line
            add(32);   // Youtube
        }
    };

}
