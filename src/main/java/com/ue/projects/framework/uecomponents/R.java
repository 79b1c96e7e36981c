package com.ue.projects.framework.uecomponents;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int ue_registro_fb_condiciones_checklist = 2130903064;
        public static final int ue_registro_password_checklist = 2130903065;

        private array() {
        }
    }

    public static final class attr {
        public static final int ue_check_focus_lost = 2130970241;
        public static final int ue_checked = 2130970242;
        public static final int ue_font = 2130970243;
        public static final int ue_helper_text = 2130970244;
        public static final int ue_hint = 2130970245;
        public static final int ue_input_data_type = 2130970246;
        public static final int ue_list_all_checked = 2130970247;
        public static final int ue_list_margin_options = 2130970248;
        public static final int ue_list_options = 2130970249;
        public static final int ue_list_text_error = 2130970250;
        public static final int ue_list_text_head = 2130970251;
        public static final int ue_list_text_size = 2130970252;
        public static final int ue_status = 2130970253;
        public static final int ue_text = 2130970254;
        public static final int ue_text_check = 2130970255;
        public static final int ue_text_color = 2130970256;
        public static final int ue_text_color_check = 2130970257;
        public static final int ue_text_description = 2130970258;
        public static final int ue_text_error = 2130970259;
        public static final int ue_text_font = 2130970260;
        public static final int ue_text_size = 2130970261;
        public static final int ue_text_title = 2130970262;

        private attr() {
        }
    }

    public static final class color {
        public static final int dialog_component_bg = 2131099972;
        public static final int edit_text_box_border = 2131100106;
        public static final int reg_login_text = 2131101276;
        public static final int ue_blanco = 2131101458;
        public static final int ue_input_hint = 2131101490;
        public static final int ue_input_text = 2131101494;
        public static final int ue_basic = 2131101455;
        public static final int ue_basic_gray = 2131101456;
        public static final int ue_basic_gray_light = 2131101457;
        public static final int ue_secondary = 2131101596;
        public static final int ue_positive = 2131101521;
        public static final int ue_warning = 2131101608;
        public static final int ue_error = 2131101479;
        public static final int ue_info = 2131101488;
        public static final int ue_primary = 2131101524;
        public static final int ue_checkbox_text = 2131101472;
        public static final int ue_facebook_color = 2131101480;
        public static final int ue_negro = 2131101514;
        public static final int ue_blanco_spinner_bg = 2131101459;

        private color() {
        }
    }

    public static final class drawable {
        public static final int background_boton_primario = 2131230895;

        private drawable() {
        }
    }

    public static final class font {
        public static final int barlow_bold = 2131296256;
        public static final int barlow_bold_italic = 2131296257;
        public static final int barlow_extra_bold = 2131296260;
        public static final int barlow_italic = 2131296261;
        public static final int barlow_medium = 2131296262;
        public static final int barlow_regular = 2131296263;
        public static final int barlow_s_condensed_black = 2131296264;
        public static final int barlow_s_condensed_bold = 2131296265;
        public static final int barlow_s_condensed_extra_bold = 2131296266;
        public static final int barlow_s_condensed_italic = 2131296267;
        public static final int barlow_s_condensed_medium = 2131296268;
        public static final int barlow_s_condensed_regular = 2131296269;
        public static final int barlow_s_condensed_semi_bold = 2131296270;
        public static final int barlow_semi_bold = 2131296271;

        private font() {
        }
    }

    public static final class id {
        public static final int capaNumeroTelefono = 2131362161;
        public static final int ue_basic_color = 2131364602;
        public static final int ue_basic_font = 2131364603;
        public static final int ue_basic_gray_color = 2131364604;
        public static final int ue_blanco_color = 2131364605;
        public static final int ue_check_box_view = 2131364636;
        public static final int ue_error = 2131364716;
        public static final int ue_error_color = 2131364717;
        public static final int ue_info = 2131364728;
        public static final int ue_info_color = 2131364729;
        public static final int ue_negro_color = 2131364781;
        public static final int ue_number_data = 2131364805;
        public static final int ue_positive_color = 2131364806;
        public static final int ue_primary_color = 2131364808;
        public static final int ue_primary_font = 2131364809;
        public static final int ue_secondary_color = 2131364851;
        public static final int ue_success = 2131364854;
        public static final int ue_text_data = 2131364856;
        public static final int ue_warning = 2131364869;
        public static final int ue_comp_notif_titulo = 2131364707;
        public static final int ue_comp_notif_texto = 2131364706;
        public static final int ue_dialog_modal_titulo = 2131364714;
        public static final int ue_dialog_modal_texto = 2131364713;
        public static final int ue_dialog_modal_boton_aceptar = 2131364712;
        public static final int ue_edit_text = 2131364715;
        public static final int ue_text_input_layout = 2131364857;
        public static final int ue_helper_edit_text = 2131364726;
        public static final int ue_prefix_mobile = 2131364807;
        public static final int ue_list_checkbox_cabecera = 2131364732;
        public static final int ue_list_checkbox_elements = 2131364733;
        public static final int ue_list_checkbox_error = 2131364734;

        private id() {
        }
    }

    public static final class layout {
        public static final int ue_view_checkbox = 2131559289;
        public static final int ue_component_contextual_notificacion = 2131559264;
        public static final int ue_component_dialog_modal = 2131559265;
        public static final int ue_component_list_checkbox = 2131559267;
        public static final int ue_view_edit_mobile = 2131559290;
        public static final int ue_view_edit_text = 2131559291;

        private layout() {
        }
    }

    public static final class raw {
        public static final int paises_completos = 2131886095;

        private raw() {
        }
    }

    public static final class string {
        public static final int accept = 2131951644;
        public static final int min_8_lenght = 2131952652;
        public static final int password = 2131952881;
        public static final int phone = 2131952888;
        public static final int phone_error = 2131952889;
        public static final int ue_edit_hint_email = 2131953303;
        public static final int ue_input_error_mail = 2131953313;
        public static final int ue_input_error_n_character = 2131953314;
        public static final int prefix = 2131952914;

        private string() {
        }
    }

    public static final class style {
        public static final int checkBoxStyle = 2132018962;
        public static final int MyActionBarToogle = 2132017618;
        public static final int UEAppTheme = 2132018363;
        public static final int UEAppTheme_DialogTheme = 2132018364;
        public static final int UEAppTheme_UEComponent = 2132018365;
        public static final int UEAppTheme_UEComponent_BotonFacebook = 2132018366;
        public static final int UEAppTheme_UEComponent_BotonLink = 2132018367;
        public static final int UEAppTheme_UEComponent_BotonPrimario = 2132018368;
        public static final int UEAppTheme_UEComponent_BotonSecundario = 2132018369;
        public static final int UEAppTheme_UEComponent_Divider = 2132018373;
        public static final int UEAppTheme_UEComponent_Parrafo = 2132018374;
        public static final int UEAppTheme_UEComponent_Titulo = 2132018375;
        public static final int UEAppTheme_UEComponent_Titulo_Body = 2132018376;
        public static final int UEAppTheme_UEComponent_Titulo_Caption = 2132018377;
        public static final int UEAppTheme_UEComponent_Titulo_Display = 2132018378;
        public static final int UEAppTheme_UEComponent_Titulo_SubHeading = 2132018379;
        public static final int UEAppTheme_UEComponent_Titulo_Title = 2132018380;
        public static final int UEAppTheme_UEComponent_UETextViewStyle = 2132018382;
        public static final int UECompContainerInput = 2132018384;
        public static final int UECompDialogBtnAccept = 2132018385;
        public static final int UECompDialogLabelDescription = 2132018386;
        public static final int UECompDialogLabelTitle = 2132018387;
        public static final int UECompInput = 2132018388;
        public static final int UECompLabel = 2132018389;
        public static final int UECompLabelHelperInput = 2132018390;
        public static final int UECompLabelInputPhonePrefix = 2132018391;
        public static final int UECompSpinnerDialog = 2132018392;
        public static final int UECompSpinnerStyle = 2132018393;

        private style() {
        }
    }

    public static final class styleable {
        public static final int UECheckBoxLayout_ue_checked = 0;
        public static final int UECheckBoxLayout_ue_text_check = 1;
        public static final int UECheckBoxLayout_ue_text_color_check = 2;
        public static final int UECheckBoxLayout_ue_text_font = 3;
        public static final int UEContextualNotificacionLayout_ue_status = 0;
        public static final int UEContextualNotificacionLayout_ue_text_description = 1;
        public static final int UEContextualNotificacionLayout_ue_text_title = 2;
        public static final int UEListCheckBoxLayout_ue_list_all_checked = 0;
        public static final int UEListCheckBoxLayout_ue_list_margin_options = 1;
        public static final int UEListCheckBoxLayout_ue_list_options = 2;
        public static final int UEListCheckBoxLayout_ue_list_text_error = 3;
        public static final int UEListCheckBoxLayout_ue_list_text_head = 4;
        public static final int UEListCheckBoxLayout_ue_list_text_size = 5;
        public static final int UETextLayout_ue_check_focus_lost = 0;
        public static final int UETextLayout_ue_font = 1;
        public static final int UETextLayout_ue_helper_text = 2;
        public static final int UETextLayout_ue_hint = 3;
        public static final int UETextLayout_ue_input_data_type = 4;
        public static final int UETextLayout_ue_text = 5;
        public static final int UETextLayout_ue_text_color = 6;
        public static final int UETextLayout_ue_text_error = 7;
        public static final int UETextLayout_ue_text_size = 8;
        public static final int[] UECheckBoxLayout = {2130970242, 2130970255, 2130970257, 2130970260};
        public static final int[] UEContextualNotificacionLayout = {2130970253, 2130970258, 2130970262};
        public static final int[] UEListCheckBoxLayout = {2130970247, 2130970248, 2130970249, 2130970250, 2130970251, 2130970252};
        public static final int[] UETextLayout = {2130970241, 2130970243, 2130970244, 2130970245, 2130970246, 2130970254, 2130970256, 2130970259, 2130970261};

        private styleable() {
        }
    }
}
