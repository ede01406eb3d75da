/*
 * Shows a dialog that cannot be cancelled, with two tabs: one lists gift packs that can be
 * claimed, and one lists the user's claim records. Each tab has its own list and adapter. A tab
 * tap, and the first view creation, call a load method. That method asks for login when the
 * session has no user id, then shows a loading dialog and posts a request with the shared handler.
 * The handler reads the reply by message code, closes the loading dialog, and either refills the
 * matching list and notifies its adapter or shows a toast. The Builder creates the dialog through
 * the context constructor and shows it.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.weldatra.paysdk.account.LoginManager2;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.adapter.PackAdapter;
import com.weldatra.paysdk.adapter.PackReceiveAdapter;
import com.weldatra.paysdk.entity.GamePackInfo;
import com.weldatra.paysdk.entity.GamePackList;
import com.weldatra.paysdk.entity.SimpleInfo;
import com.weldatra.paysdk.net.game.GamePacksRecordListProcess;
import com.weldatra.paysdk.net.game.GiftListRequest;
import com.weldatra.paysdk.utils.BitmapUtilsFactory;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：礼包中心弹窗
 **/
public class PlatformPackCenterDialog extends DialogFragment {

    /**
     * Host context used for resources, toasts and child dialogs. The context constructor sets it,
     * or onCreate fills it from the activity when the framework recreated the fragment.
     */
    private Context context;
    BitmapUtils bitmapUtils;

    //礼包领取数据
    private List<GamePackInfo> giftPacks = new ArrayList<>();
    //我的领取记录数据
    private List<GamePackInfo> historyPacks = new ArrayList<>();
    /**
     * Both adapters wrap the lists above directly, so the handler edits those lists and calls
     * notifyDataSetChanged rather than replacing adapters.
     */
    private PackReceiveAdapter giftAdapter;
    private PackAdapter historyAdapter;

    View rootView;
    LinearLayout giftLinear;
    TextView giftText;
    View giftView;
    FrameLayout giftListContainer;
    ListView giftList;
    LinearLayout historyLinear;
    TextView historyText;
    View historyView;
    FrameLayout historyListContainer;
    ListView historyList;

    /**
     * Loading dialog from the latest fetch. Every handler branch except code 57 closes it when a
     * message arrives.
     */
    private MCTipDialog tipDialog;
    // 数据处理
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 36: // 礼包列表获取成功
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    GamePackList data = (GamePackList) msg.obj;
                    // The gift list is emptied and the adapter notified before the size check. An
                    // empty or null reply therefore clears the old rows and then shows the
                    // no-package toast.
                    giftPacks.clear();
                    giftAdapter.notifyDataSetChanged();
                    if (data.getList()!=null && data.getList().size() > 0) {
                        giftPacks.addAll(data.getList());
                        giftAdapter.notifyDataSetChanged();
                        // Selection then moves to the last row: with 5 packs, getCount() - 1
                        // selects index 4.
                        giftList.invalidate();
                        // Scrolls to the last row.
                        giftList.setSelection(giftAdapter.getCount() - 1);
                    }else {
                        Toast.makeText(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_no_package")), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 119: // 领取记录获取成功
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }

                    GamePackList datas = (GamePackList) msg.obj;
                    // Unlike the gift branch, the record list is cleared only when the reply has
                    // rows. An empty or null list keeps the rows already shown and only adds the
                    // no-record toast.
                    if (datas.getList()!=null && datas.getList().size()>0) {
                        historyPacks.clear();
                        historyPacks.addAll(datas.getList());
                        historyAdapter.notifyDataSetChanged();
                        historyList.invalidate();
                        historyList.setSelection(historyAdapter.getCount() - 1);
                    }else {
                        Toast.makeText(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_no_record")), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 37: // 礼包列表获取失败
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    // Shows the same toast string as an empty gift reply; the error text in obj
                    // goes only to the log.
                    LogUtils.warn("PlatformPackCenterDialog", "error:" + (String) msg.obj);
                    Toast.makeText(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_no_package")), Toast.LENGTH_LONG).show();
                    break;
                case 120: // 领取记录获取失败
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    // Record failures mirror the gift case: the text in obj is logged and the
                    // no-record toast is shown.
                    LogUtils.warn("PlatformPackCenterDialog", "error:" + (String) msg.obj);
                    Toast.makeText(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_no_record")), Toast.LENGTH_LONG).show();
                    break;
                case 57: // 领取礼包成功
                    SimpleInfo simpleInfo = (SimpleInfo) msg.obj;
                    // Shows the claimed pack's title, code and content in a separate dialog on
                    // this fragment's manager. The loading dialog is left as it is.
                    ReceivePackDialog.Builder receivePackDialog = new ReceivePackDialog.Builder();
                    receivePackDialog.setTitle(simpleInfo.getTitle())
                            .setCode(simpleInfo.getCode())
                            .setContent(simpleInfo.getContent())
                            .show(context, getFragmentManager());
                    break;
                case 64: // 显示返回的提示信息
                    if (tipDialog!=null){
                        tipDialog.dismiss();
                    }
                    // Code 64 closes the loading dialog and shows the String in obj as it stands.
                    String message=(String)msg.obj;
                    Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                    break;
                default:
                    // Any other code only closes the loading dialog.
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
            }
        }
    };

    /**
     * No-argument constructor the framework uses when it recreates the fragment. Context stays
     * null here, which onCreate detects.
     */
    public PlatformPackCenterDialog() {

    }

    public PlatformPackCenterDialog(Context context) {
        this.context = context;
    }

    /**
     * Loads the gift tab. With no user id in the session it asks LoginManager2 to log in and
     * fetches only on success; otherwise it fetches at once. A failed login shows a toast and
     * leaves the dialog open.
     */
    private void loadGiftList() {

        if (TextUtils.isEmpty(SessionManager.getInstance().getUserId())) {
            new LoginManager2(context).requestLogin(new LoginManager2.LoginCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        fetchGiftList();
                    } else {
                        Toast.makeText(context, "获取礼包失败,请登录", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            fetchGiftList();
        }
    }

    /**
     * Same login gate as loadGiftList, but it fetches the claim records. The failure toast text is
     * the same in both.
     */
    private void loadHistory() {

        if (TextUtils.isEmpty(SessionManager.getInstance().getUserId())) {
            new LoginManager2(context).requestLogin(new LoginManager2.LoginCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        fetchHistory();
                    } else {
                        Toast.makeText(context, "获取礼包失败,请登录", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            fetchHistory();
        }
    }

    /**
     * Shows a loading dialog and stores it in tipDialog so the handler can close it, then posts
     * the request with the shared handler. Each call builds a new loading dialog.
     */
    private void fetchGiftList() {
        tipDialog = new MCTipDialog.TipDialogBuilder().setMessage(context.getString(ResourceUtils.getIdByName(context, "string", "switch_package_list"))).show(context, getFragmentManager());
        GiftListRequest process = new GiftListRequest();
        process.post(handler);
    }

    private void fetchHistory() {
        tipDialog = new MCTipDialog.TipDialogBuilder().setMessage(context.getString(ResourceUtils.getIdByName(context, "string", "switch_get_record"))).show(context, getFragmentManager());
        GamePacksRecordListProcess process = new GamePacksRecordListProcess();
        process.post(handler);
    }

    /**
     * Collects an optional close listener for the dialog it builds. show returns null and shows
     * nothing when fragmentManager is null; otherwise it returns the dialog shown under the tag
     * PlatformPackCenterDialog.
     */
    public static class Builder{
        private View.OnClickListener closeListener;

        private PlatformPackCenterDialog build(Context context) {
            PlatformPackCenterDialog platformPackCenterDialog = new PlatformPackCenterDialog(context);
            platformPackCenterDialog.setCloseListener(closeListener);

            return platformPackCenterDialog;
        }

        public Builder setCloseListener(View.OnClickListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        public PlatformPackCenterDialog show(Context context, FragmentManager fragmentManager) {
            if (fragmentManager == null) {
                LogUtils.error("PlatformPackCenterDialog", "show error : fragment manager is null.");
                return null;
            }
            PlatformPackCenterDialog dialog = build(context);
            LogUtils.debug("PlatformPackCenterDialog", "show PlatformPackCenterDialog.");
            dialog.show(fragmentManager,"PlatformPackCenterDialog");
            return dialog;
        }
    }

    /**
     * Called after the close button dismisses the dialog.
     */
    private View.OnClickListener closeListener;

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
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
        // Applies the MCCustomDialog style with no frame. This also runs for a recreated copy that
        // is being dismissed, because context was just filled from the activity.
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtils.getIdByName(context, "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are found by name through ResourceUtils, so the layout must hold every id below; a
        // missing one leaves its field null.
        rootView = inflater.inflate(ResourceUtils.getIdByName(context, "layout", "dialog_mch_platform_pack_center"), container, false);

        // Makes the status bar translucent before ViewUtils adjusts the window's decor view.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewUtils.setImmersive(getDialog().getWindow().getDecorView());

        giftLinear = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "gift_linear"));
        giftText = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "gift_tv"));
        giftView = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "gift_view"));
        giftListContainer = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "fl_mc_platform_pack_gift_list"));
        giftList = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "lv_mc_platform_pack_gift_list"));
        historyLinear = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "history_linear"));
        historyText = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "history_tv"));
        historyView = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "history_view"));
        historyListContainer = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "fl_mc_platform_pack_receive_history"));
        historyList = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "lv_mc_platform_pack_receive_history"));
        Button closeBtn = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "btn_mc_platform_to_close"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens only together with the listener call. A dialog built without a
                // close listener therefore does not close from this button.
                if (closeListener != null) {
                    dismissAllowingStateLoss();
                    closeListener.onClick(v);
                }
            }
        });

        //礼包领取
        giftLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Colours and visibility change only when switching tabs, but every tap reloads
                // the list.
                if (!(giftListContainer.getVisibility() == View.VISIBLE)){
                    //切换显示界面
                    historyText.setTextColor(getResources().getColor(ResourceUtils.getIdByName(context, "color", "mch_text_black")));
                    historyView.setBackgroundColor(getResources().getColor(ResourceUtils.getIdByName(context, "color", "mch_text_black")));
                    historyListContainer.setVisibility(View.GONE);
                    giftText.setTextColor(getResources().getColor(ResourceUtils.getIdByName(context, "color", "orange")));
                    giftView.setBackgroundColor(getResources().getColor(ResourceUtils.getIdByName(context, "color", "orange")));
                    giftListContainer.setVisibility(View.VISIBLE);
                }
                loadGiftList();
            }
        });

        //领取记录
        historyLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the gift tab: it turns the record tab orange, shows its list and
                // reloads the records on every tap.
                if (!(historyListContainer.getVisibility() == View.VISIBLE)){
                    //切换显示界面
                    giftText.setTextColor(getResources().getColor(ResourceUtils.getIdByName(context, "color", "mch_text_black")));
                    giftView.setBackgroundColor(getResources().getColor(ResourceUtils.getIdByName(context, "color", "mch_text_black")));
                    giftListContainer.setVisibility(View.GONE);
                    historyText.setTextColor(getResources().getColor(ResourceUtils.getIdByName(context, "color", "orange")));
                    historyView.setBackgroundColor(getResources().getColor(ResourceUtils.getIdByName(context, "color", "orange")));
                    historyListContainer.setVisibility(View.VISIBLE);
                }
                loadHistory();
            }
        });

        // Both adapters get the activity, the context, their list, the shared bitmap loader and
        // the handler.
        bitmapUtils = BitmapUtilsFactory.create(context);
        // Adapters must exist before the first load, because the handler calls
        // notifyDataSetChanged on them.
        giftAdapter = new PackReceiveAdapter(getActivity(), context, giftPacks, bitmapUtils, handler);
        historyAdapter = new PackAdapter(getActivity(), context, historyPacks, bitmapUtils, handler);

        giftList.setAdapter(giftAdapter);
        historyList.setAdapter(historyAdapter);

        // Cancel is turned off and the back key is consumed below, so the close button is the only
        // user control that closes the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        // The gift tab loads once on creation; the record tab loads only when tapped.
        loadGiftList();
        return rootView;
    }

    @Override
    public void onStart() {
        // Sizes the window from the shorter screen side before super.onStart shows the dialog. On
        // 1920x1080 landscape, width is 0.8 × 1080 = 864 and height is 0.70 × 1080 = 756. On
        // 1080x1920 portrait, width is 0.9 × 1080 = 972 and height is 0.855 × 1080 = 923 after the
        // int cast. A square screen takes the landscape branch.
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
