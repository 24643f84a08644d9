package hk.teldato.cutrees;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int button_borderColor=0x7f070000;
        public static final int button_normal_endColor=0x7f070001;
        public static final int button_normal_startColor=0x7f070002;
        public static final int button_pressed_endColor=0x7f070003;
        public static final int button_pressed_startColor=0x7f070004;
        public static final int footer_background=0x7f070005;
        public static final int footer_background_main=0x7f070006;
        public static final int header_background_endColor=0x7f070007;
        public static final int header_background_startColor=0x7f070008;
        public static final int header_button_borderColor=0x7f070009;
        public static final int header_button_endColor=0x7f07000a;
        public static final int header_button_pressed_endColor=0x7f07000b;
        public static final int header_button_pressed_startColor=0x7f07000c;
        public static final int header_button_startColor=0x7f07000d;
        public static final int itemlist_pressed_textColor=0x7f07000e;
        public static final int itemlist_textColor=0x7f07000f;
        public static final int itemview_normal_color=0x7f070010;
        public static final int itemview_pressed_endColor=0x7f070011;
        public static final int itemview_pressed_startColor=0x7f070012;
        public static final int searchbar_background_endColor=0x7f070013;
        public static final int searchbar_background_startColor=0x7f070014;
        public static final int segment_backgroundColor=0x7f070015;
        public static final int segment_button_normal_borderColor=0x7f070016;
        public static final int segment_button_normal_endColor=0x7f070017;
        public static final int segment_button_normal_startColor=0x7f070018;
        public static final int segment_button_pressed_borderColor=0x7f070019;
        public static final int segment_button_pressed_endColor=0x7f07001a;
        public static final int segment_button_pressed_startColor=0x7f07001b;
        public static final int themeTextColor=0x7f07001c;
        public static final int themeTextColorLight=0x7f07001d;
        public static final int itemview_text_color=0x7f07001e;
    }
    public static final class dimen {
        public static final int footer_height=0x7f050024;
        public static final int header_button_padding_horizontal=0x7f050003;
        public static final int header_button_padding_vertical=0x7f050004;
        public static final int header_button_text_size=0x7f050005;
        public static final int header_height=0x7f050006;
        public static final int header_text_padding_horizontal=0x7f050007;
        public static final int header_text_padding_vertical=0x7f050008;
        public static final int header_text_size=0x7f050009;
        public static final int header_text_width=0x7f050002;
        public static final int charter_acknow_text_size=0x7f05001f;
        public static final int charter_question_text_size=0x7f050020;
        public static final int charter_score_text_size=0x7f050021;
        public static final int charter_section_margin=0x7f050022;
        public static final int charter_title_text_size=0x7f050023;
        public static final int item_text_padding_horizontal=0x7f050025;
        public static final int item_text_padding_vertical=0x7f050026;
        public static final int main_button_enter_margin_bottom=0x7f050000;
        public static final int main_text_size=0x7f050001;
        public static final int item_text_size=0x7f05000a;
        public static final int item_thumbnail_height=0x7f05000b;
        public static final int item_thumbnail_width=0x7f05000c;
        public static final int main_link_margin=0x7f05000d;
        public static final int main_link_padding_right=0x7f05000e;
        public static final int main_link_padding_top=0x7f05000f;
        public static final int main_text_padding_top=0x7f050010;
        public static final int searchbar_icon_padding_left=0x7f050011;
        public static final int searchbar_text_padding_horizontal=0x7f050012;
        public static final int searchbar_text_padding_vertical=0x7f050013;
        public static final int searchbar_text_size=0x7f050014;
        public static final int searchbar_textfield_layout_padding_horizontal=0x7f050015;
        public static final int searchbar_textfield_layout_padding_vertical=0x7f050016;
        public static final int section_text_padding_horizontal=0x7f050017;
        public static final int section_text_padding_vertical=0x7f050018;
        public static final int section_text_size=0x7f050019;
        public static final int segment_height=0x7f05001a;
        public static final int segment_padding_horizontal=0x7f05001b;
        public static final int segment_padding_vertical=0x7f05001c;
        public static final int segment_text_size=0x7f05001d;
        public static final int segment_width=0x7f05001e;
    }
    public static final class drawable {
        public static final int btn_enter_ipad=0x7f020000;
        public static final int btn_enter_iphone=0x7f020001;
        public static final int charter_button=0x7f020002;
        public static final int charter_button_raw=0x7f020003;
        public static final int custom_button=0x7f020004;
        public static final int default_background=0x7f020005;
        public static final int enter_button=0x7f020006;
        public static final int footer=0x7f020007;
        public static final int footer_main=0x7f020008;
        public static final int header_background=0x7f020009;
        public static final int header_segment_button_left=0x7f02000a;
        public static final int header_segment_button_middle=0x7f02000b;
        public static final int header_segment_button_right=0x7f02000c;
        public static final int ic_action_search=0x7f02000d;
        public static final int ic_launcher=0x7f02000e;
        public static final int icon=0x7f02000f;
        public static final int icon_72=0x7f020010;
        public static final int itemview_background=0x7f020011;
        public static final int refresh=0x7f020012;
        public static final int searchbar=0x7f020013;
        public static final int sectionheaderbackground=0x7f020014;
        public static final int segment_button_left=0x7f020015;
        public static final int segment_button_right=0x7f020016;
        public static final int stub=0x7f020017;
        public static final int toolbar_find=0x7f020018;
        public static final int tree_btn1=0x7f020019;
        public static final int tree_btn2=0x7f02001a;
        public static final int tree_btn3=0x7f02001b;
    }
    public static final class id {
        public static final int about=0x7f0a0012;
        public static final int btnNo=0x7f0a0005;
        public static final int btnSortAlphabet=0x7f0a0007;
        public static final int btnSortFamily=0x7f0a0006;
        public static final int btnYes=0x7f0a0004;
        public static final int changeLanguage=0x7f0a0011;
        public static final int charterAcknow=0x7f0a0001;
        public static final int charterQuestion=0x7f0a0002;
        public static final int charterResult=0x7f0a0003;
        public static final int charterTitle=0x7f0a0000;
        public static final int checkUpdate=0x7f0a000f;
        public static final int footer=0x7f0a0009;
        public static final int footerBackground=0x7f0a000d;
        public static final int imageView1=0x7f0a000a;
        public static final int imageView2=0x7f0a000b;
        public static final int layout_header=0x7f0a000e;
        public static final int menu_settings=0x7f0a0013;
        public static final int searchText=0x7f0a0008;
        public static final int textViewHeader=0x7f0a0010;
        public static final int webView=0x7f0a000c;
    }
    public static final class layout {
        public static final int activity_charter=0x7f030000;
        public static final int activity_item_list=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_webview=0x7f030003;
        public static final int layout_footer=0x7f030004;
        public static final int layout_footer_main=0x7f030005;
        public static final int layout_header=0x7f030006;
        public static final int layout_header_main=0x7f030007;
    }
    public static final class menu {
        public static final int activity_about=0x7f090000;
        public static final int activity_item_detail=0x7f090001;
        public static final int activity_item_list=0x7f090002;
        public static final int activity_main=0x7f090003;
    }
    public static final class string {
        public static final int No=0x7f060000;
        public static final int OK=0x7f060001;
        public static final int Yes=0x7f060002;
        public static final int about=0x7f060003;
        public static final int aboutWooSing=0x7f060004;
        public static final int app_contact=0x7f060024;
        public static final int app_name=0x7f060005;
        public static final int app_sponsor_link=0x7f060025;
        public static final int app_website=0x7f060026;
        public static final int app_website_link=0x7f060027;
        public static final int buttonCheckUpdate=0x7f060006;
        public static final int buttonLanguage=0x7f060007;
        public static final int charter_No=0x7f060008;
        public static final int charter_Yes=0x7f060009;
        public static final int charter_acknow=0x7f06000a;
        public static final int charter_email_text=0x7f06000b;
        public static final int charter_question_1=0x7f06000c;
        public static final int charter_question_2=0x7f06000d;
        public static final int charter_question_3=0x7f06000e;
        public static final int charter_question_4=0x7f06000f;
        public static final int charter_question_5=0x7f060010;
        public static final int charter_question_6=0x7f060011;
        public static final int charter_question_7=0x7f060012;
        public static final int charter_result=0x7f060013;
        public static final int charter_subscribe=0x7f060014;
        public static final int charter_title=0x7f060015;
        public static final int checkUpdate=0x7f060016;
        public static final int hello_world=0x7f060017;
        public static final int home=0x7f060018;
        public static final int initializing=0x7f060019;
        public static final int menu_settings=0x7f06001a;
        public static final int noNetworkConnection=0x7f06001b;
        public static final int noNetworkConnectionTitle=0x7f06001c;
        public static final int sortByAlphabet=0x7f06001d;
        public static final int sortByFamily=0x7f06001e;
        public static final int title_activity_about=0x7f060028;
        public static final int title_activity_item_detail=0x7f060029;
        public static final int title_activity_item_list=0x7f06001f;
        public static final int title_activity_main=0x7f060020;
        public static final int updateAvailable=0x7f060021;
        public static final int updateAvailableTitle=0x7f060022;
        public static final int updating=0x7f060023;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
    public static final class xml {
        public static final int network_security_config=0x7f040000;
    }
}
