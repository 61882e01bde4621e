/*
 * Bundles styling values for the chat, leave-message, image-picker and preview screens as plain
 * public fields. Each field is mutable and starts at 0, and the class has no methods, so it only
 * carries values and the code that reads them decides what 0 means. Fields for text sizes are
 * floats, and all others are ints.
 */
package com.dortevo.sdk.sdkCustomUi;

public class UiCustomOptions {

    //Title
    public int msgTitle_backgroudColor = 0;//聊天界面背景颜色
    public int msgTitle_backgroudHeight = 0;//标题栏高度
    /**
     * Float so the title size may be fractional, while the other title fields stay ints.
     */
    public float msgTitle_centerTitleSize = 0;//标题大小
    public int msgTitle_centerTitleColor = 0;//标题颜色
    public int msgTitle_backBtn = 0; //返回键
    public int msgTitle_transferBtn = 0;//转人工按钮
    public int msgTitle_closeBtn = 0;//关闭按钮

    //network
    public int network_height = 0;
    public int network_background = 0;
    public float network_textSize = 0;
    public int network_textColor = 0;
    public int network_leftImg = 0;

    //tips 提示信息
    public int tips_layoutHeight = 0;
    public int tips_layoutBackground = 0; //提示背景
    public float tips_textSize = 0;//提示信息正文大小
    public int tips_textColor = 0;//提示信息正文颜色
    public int tips_textNameColor = 0;//提示信息名字颜色
    public int tips_leftImg = 0;//提示信息左侧小人图片

    //msgItem_tips 转接、等待信息
    public int msgItem_tips_layoutBackground = 0;
    public float msgItem_tips_textSize = 0;
    public int msgItem_tips_textColor = 0;

    //msgItem_acceptMsg
    public int msgItem_accept_layoutBackground = 0;
    public int msgItem_accept_avatar = 0;
    /**
     * Sits in the received-message group but is kept apart from the accepted-message avatar.
     */
    public int msgItem_robot_avatar = 0;
    public float msgItem_accept_textSize = 0;
    public int msgItem_accept_textColor = 0;

    //机器人知识库消息的标题和正文样式
    public int msgItem_knowlege_titleColor = 0;
    /**
     * Knowledge-base title and body each get their own float size and int color.
     */
    public float msgItem_knowlege_titleSize = 0;
    public int msgItem_knowlege_textColor = 0;
    public float msgItem_knowlege_textSize = 0;

    //msgItem_sendMyMsg
    public int msgItem_send_layoutBackground = 0;
    public int msgItem_send_avatar = 0;
    public float msgItem_send_textSize = 0;
    public int msgItem_send_textColor = 0;

    //inputBlock
    public int voiceBtnImage = 0;
    public int emojiBtnImage = 0;
    public int photoBtnImage = 0;
    public int keybordBtnImage = 0;
    public int sendBtnBackground = 0;

    //TransferDialog
    public int transfer_themeColor = 0;
    /**
     * Cancel and confirm buttons take separate backgrounds next to the transfer theme color.
     */
    public int transfer_btnCancleBackground = 0;
    public int transfer_btnSureBackground = 0;

    //留言界面
    public int leave_tipsTextColor = 0;//温馨提示文字颜色
    public int leave_submitBtnBackground = 0;//提交按钮颜色

    //选择图片界面
    public int chooseImg_titleBackground = 0;
    /**
     * The picker title bar and the preview title bar each expose their own height.
     */
    public int chooseImg_titleHeight = 0;
    public int chooseImg_titleSendBackgound = 0;

    //预览界面
    public int imagePreview_titleSendBackground = 0;
    public int imagePreview_titleHeight = 0;

    // 转接会话提示框,评价会话提示框,重新开始会话提示框
    public int transfer_TextColor = 0;
    /**
     * These pair with the transfer text color, one per prompt dialog.
     */
    public int evaluate_TextColor = 0;
    public int recreateSession_TextColor = 0;

}
