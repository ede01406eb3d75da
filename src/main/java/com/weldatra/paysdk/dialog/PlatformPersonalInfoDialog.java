/*
 * Shows a personal info dialog that cannot be cancelled, with the account name and entries for
 * changing the password, binding an email and editing visitor account details. On each resume it
 * checks for a logged-in user and asks for login first when needed. It then shows a loading dialog
 * and posts a personal info request with its handler. The handler closes the loading dialog and
 * either copies the returned fields into SessionManager's userInfo and refreshes the views, or
 * shows a toast and dismisses. Entry taps go to listeners supplied through the Builder; the
 * password and email entries are blocked while the visitor entry is visible.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.account.LoginManager2;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.entity.ChannelAndGameInfo;
import com.weldatra.paysdk.net.game.PersonalInfoRequest;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.ToastUtils;
import com.weldatra.paysdk.utils.ViewUtils;

public class PlatformPersonalInfoDialog extends DialogFragment
{
    /**
     * Same pattern as the pack center: the context constructor sets this, or onCreate fills it
     * from the activity on recreation.
     */
    private Context context;

    View rootView;
    TextView accountText;
    RelativeLayout updatePwdLayout;
    RelativeLayout bindMailLayout;
    TextView bindMailStateText;
    RelativeLayout visitorInfoLayout;
    View visitorInfoView;

    /**
     * Loading dialog of the current fetch. Both fetchPersonalInfo and the handler dismiss it.
     */
    private MCTipDialog tipDialog;

    /**
     * Account read from the session at fetch time and shown by applyPersonalInfo once the reply
     * arrives.
     */
    private String accountName;

    // 数据处理
    private Handler handler = new Handler()
    {
        // Every message first closes and clears the loading dialog, so a reply with any code ends
        // the loading state. Exceptions from dismiss are caught and printed.
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            if ( tipDialog != null )
            {
                try
                {
                    tipDialog.dismiss();
                    tipDialog = null;
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }

            // This second attempt does work only when the first dismiss threw, since a successful
            // dismiss sets tipDialog to null.
            try
            {
                if( tipDialog != null )
                {
                    tipDialog.dismiss();
                    tipDialog = null;
                }
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }

            switch ( msg.what )
            {
                case 37: // 个人信息获取成功

                    ChannelAndGameInfo personal = (ChannelAndGameInfo) msg
                            .obj;
                    // A success reply with a null object is handled like a lost login: a toast
                    // asks the user to log in again and the dialog closes.
                    if ( personal != null )
                        applyPersonalInfo(personal);
                    else
                    {
                        Toast.makeText(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_login_again")), Toast.LENGTH_SHORT)
                                .show();
                        PlatformPersonalInfoDialog.this.dismiss();
                    }
                    break;
                case 38: // 个人信息获取失败
                    // Code 38 shows the text in obj and closes the dialog.
                    String retmsg = (String) msg.obj;

                    Toast.makeText(context, retmsg, Toast.LENGTH_SHORT)
                            .show();
                    PlatformPersonalInfoDialog.this.dismiss();

                    break;

                default:
                    break;
            }
        }
    };

    public PlatformPersonalInfoDialog() {

    }

    public PlatformPersonalInfoDialog(Context context){
        this.context = context;
    }

    /**
     * When logged out, it asks LoginManager2 to log in and fetches on success. On failure it shows
     * a toast and closes this dialog, unlike the pack center, which stays open.
     */
    private void loadAccountInfo(){

        if (TextUtils.isEmpty(SessionManager.getInstance().getUserId())) {
            new LoginManager2(context).requestLogin(new LoginManager2.LoginCallback()
            {
                @Override
                public void onResult(boolean success)
                {
                    if (success)
                    {
                        fetchPersonalInfo();
                    }
                    else
                    {
                        Toast.makeText(context, "获取个人信息失败,请登录", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                }
            });
        }
        else {
            fetchPersonalInfo();
        }
    }

    /**
     * 根据 用户注册标记，显示或隐藏游客账号设置的 修改界面按钮入口
     */
    private void setRegisterVisibility(int registeType)
    {
        // Hides the visitor entry and its companion view first, then shows both only for type 0. A
        // type of 0 makes them visible; 1 or any other value leaves them gone.
        LogUtils.warn("PlatformPersonalInfoDialog","registeType:" + registeType);
        visitorInfoLayout.setVisibility(View.GONE);
        visitorInfoView.setVisibility(View.GONE);
        if(registeType == 0)
        {
            visitorInfoLayout.setVisibility(View.VISIBLE);
            visitorInfoView.setVisibility(View.VISIBLE);
        }
    }

    private void fetchPersonalInfo(){

        // Reads the account from SessionManager's userInfo before the request, so that object must
        // already exist when this runs.
        this.accountName = SessionManager.getInstance().userInfo.getAccount();

        // Closes a loading dialog left by an earlier fetch, so repeated resumes do not stack them.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = new MCTipDialog.TipDialogBuilder().setMessage(context.getString(ResourceUtils.getIdByName(context, "string", "switch_personal_center"))).show(context, getFragmentManager());

        // The request is posted with this dialog's handler; its reply arrives there as code 37 or
        // 38.
        PersonalInfoRequest process = new PersonalInfoRequest();
        process.setType("0");
        process.setParam("");
        process.post(handler);
    }

    /**
     * The label depends on whether the session has an email bound.
     */
    private void updateBindMailText(){
        if (TextUtils.isEmpty(SessionManager.getInstance().getBoundEmail())) {
            bindMailStateText.setText(getString(ResourceUtils.getIdByName(context, "string", "switch_account_email")));
        }else {
            bindMailStateText.setText(getString(ResourceUtils.getIdByName(context, "string", "switch_change_email")));
        }
    }

    private View.OnClickListener closeListener;

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Copies eight fields of the reply into the session's userInfo so the shared session holds the
     * fresh values. It then sets the account label to the switch_account string, a colon and the
     * stored account. Last, it updates the visitor entry and the email label.
     */
    protected void applyPersonalInfo(ChannelAndGameInfo personal)
    {

        SessionManager.getInstance().userInfo.setNikeName(personal.getNikeName());
        SessionManager.getInstance().userInfo.setPlatformMoney(personal.getPlatformMoney());
        SessionManager.getInstance().userInfo.setPhoneNumber(personal.getPhoneNumber());
        SessionManager.getInstance().userInfo.setEmail(personal.getEmail());
        SessionManager.getInstance().userInfo.setBindPtbMoney(personal.getBindPtbMoney());
        SessionManager.getInstance().userInfo.setRealName(personal.getRealName());
        SessionManager.getInstance().userInfo.setRegisterTime(personal.getRegisterTime());
        SessionManager.getInstance().userInfo.setLoginTime(personal.getLoginTime());

        String account = getResources().getString(ResourceUtils.getIdByName(context, "string", "switch_account")) + ":" + this.accountName;
        accountText.setText(account);

        setRegisterVisibility(personal.getUserRegisteType());
        // The email label reads getBoundEmail from SessionManager, not the email set on userInfo
        // just above.
        updateBindMailText();
    }

    /**
     * The three entry listeners are set through the Builder and called from the entry taps in
     * onCreateView.
     */
    private View.OnClickListener updatePwdListener;

    public void setUpdatePwdListener(View.OnClickListener updatePwdListener) {
        this.updatePwdListener = updatePwdListener;
    }

    private View.OnClickListener bindMailListener;

    public void setBindMailListener(View.OnClickListener bindMailListener) {
        this.bindMailListener = bindMailListener;
    }

    private View.OnClickListener visitorInfoListener;

    public void setVisitorInfoListener(View.OnClickListener visitorInfoListener) {
        this.visitorInfoListener = visitorInfoListener;
    }

    /**
     * Holds the close listener and the three entry listeners and hands each to a new dialog in
     * build. show returns null without showing anything when fragmentManager is null.
     */
    public static class Builder{
        private View.OnClickListener closeListener;

        private PlatformPersonalInfoDialog build(Context context) {
            PlatformPersonalInfoDialog platformPersonalInfoDialog = new PlatformPersonalInfoDialog(context);
            platformPersonalInfoDialog.setCloseListener(closeListener);
            platformPersonalInfoDialog.setUpdatePwdListener(updatePwdListener);
            platformPersonalInfoDialog.setBindMailListener(bindMailListener);
            platformPersonalInfoDialog.setVisitorInfoListener(visitorInfoListener);
            return platformPersonalInfoDialog;
        }

        public Builder setCloseListener(View.OnClickListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        private View.OnClickListener updatePwdListener;

        public Builder setUpdatePwdListener(View.OnClickListener updatePwdListener) {
            this.updatePwdListener = updatePwdListener;
            return this;
        }

        private View.OnClickListener bindMailListener;

        public Builder setBindMailListener(View.OnClickListener bindMailListener) {
            this.bindMailListener = bindMailListener;
            return this;
        }

        private View.OnClickListener visitorInfoListener;

        public Builder setVisitorInfoListener(View.OnClickListener visitorInfoListener) {
            this.visitorInfoListener = visitorInfoListener;
            return this;
        }

        public PlatformPersonalInfoDialog show(Context context, FragmentManager fragmentManager) {
            if (fragmentManager == null) {
                LogUtils.error("PlatformPersonalInfoDialog", "show error : fragment manager is null.");
                return null;
            }
            PlatformPersonalInfoDialog dialog = build(context);
            LogUtils.debug("PlatformPersonalInfoDialog", "show PlatformPersonalInfoDialog.");
            dialog.show(fragmentManager,"PlatformPersonalInfoDialog");
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework after a rotation or process restore: nothing handed in its
        // context and listeners, and the host shows its dialogs anew, so this copy closes.
        if (context == null) {
            context = getActivity();
            dismissAllowingStateLoss();
        }
        // Frameless MCCustomDialog style, applied with the context resolved just above.
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtils.getIdByName(context, "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getIdByName(context, "layout", "dialog_mch_platform_personal_info"), container, false);

        // Makes the status bar translucent before ViewUtils adjusts the window's decor view, as in
        // the pack center.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewUtils.setImmersive(getDialog().getWindow().getDecorView());

        accountText = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "tv_mch_account"));
        updatePwdLayout = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "rl_mch_update_pwd"));
        bindMailLayout = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "rl_mch_bind_mail"));
        bindMailStateText = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "txt_bind_mail_state"));
        visitorInfoLayout = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "rl_mch_update_visitor_info"));
        visitorInfoView = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "view_mch_update_visitor_info"));

        Button closeBtn = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "btn_mc_platform_to_close"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only when a close listener was supplied, because dismissal and
                // the listener call go together.
                if (closeListener != null) {
                    dismissAllowingStateLoss();
                    closeListener.onClick(v);
                }
            }
        });

        //更新密码
        updatePwdLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {

                // While the visitor entry is visible, as setRegisterVisibility makes it for type
                // 0, a toast asks the user to update the visitor details first and the password
                // listener is not called.
                if(visitorInfoLayout.getVisibility() == View.VISIBLE)
                {
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_update_visitor_info")));
                    return;
                }
                updatePwdListener.onClick(view);
            }
        });

        //绑定邮箱
        bindMailLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {

                // Same visitor check as the password entry, run before the tap is handed to the
                // email listener.
                if(visitorInfoLayout.getVisibility() == View.VISIBLE)
                {
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_update_visitor_info")));
                    return;
                }
                bindMailListener.onClick(view);
            }
        });

        //更改游客账号信息
        visitorInfoLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                // The visitor entry itself has no check and forwards the tap straight to its
                // listener.
                visitorInfoListener.onClick(view);
            }
        });

        // Cancel is turned off and the back key is consumed below, so the close button is the only
        // user control that closes the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode ==  KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });


        // No fetch happens here; onResume performs it once the views are bound.
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The fetch runs on every resume, so the info and the entry states reload each time the
        // fragment comes back to the foreground.
        this.loadAccountInfo();
    }

    @Override
    public void onStart() {
        // Same sizing as the pack center, from the shorter screen side. A 1080 short side gives
        // 864x756 in landscape and 972x923 in portrait. The sizes are set before super.onStart
        // shows the dialog.
        Window window = getDialog().getWindow();

        WindowManager wm = window.getWindowManager();
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        if (size.x >= size.y) {
            window.getAttributes().width = (int) (size.y * 0.8f);
            window.getAttributes().height = (int) (size.y * 0.70f);
        } else {
            window.getAttributes().width = (int) (size.x * 0.9f);
            window.getAttributes().height = (int) (size.x * 0.855f);
        }
        window.setGravity(Gravity.CENTER);

        super.onStart();
    }

}
