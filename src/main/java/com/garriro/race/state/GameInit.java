/*
 * Caches a server notice in the "GameInit" preferences and rebuilds it on demand. The shared
 * instance loads every stored field once. toNotice turns those fields into a Notice, and
 * saveNotice writes a Notice's fields back and commits. Saving does not update the loaded fields,
 * so toNotice keeps returning the old values until they are reloaded, which getInstance does only
 * on its first call.
 */
package com.garriro.race.state;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.garriro.race.data.ChargeCodec;
import com.garriro.race.data.Notice;
import com.garriro.race.util.StringUtils;

@SuppressLint("NewApi")
public class GameInit {
    private static GameInit instance;
    /**
     * The default is the current time, so before any value is stored this reads as the moment of
     * first load; nothing in this class writes it.
     */
    private long checkTime;
    // 公告描述
    private String description;
    private String message;
    private String detail;
    private String saleType;
    private String startDate;
    private String endDate;
    private String dateFormat;
    // 显示框类型
    private int dialogStyle;
    private String buyCarMsg;
    private String buyGoldMsg;
    private String buyRoadMsg;
    private String buyPropMsg;
    private String upgradeCarMsg;
    private String tel;
    private int carUpgradePrice;
    private int roadUnlockPrice;
    // 特殊计费点所对应的编码
    private String specialCharge;

    private Context context;

    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    /**
     * Only the first call reads storage and keeps its context; later calls reuse that instance.
     */
    public static GameInit getInstance(Context context) {
        if (instance == null) {
            instance = new GameInit();
            instance.context = context;
            instance.prefs = instance.context.getSharedPreferences("GameInit",
                    Context.MODE_PRIVATE);
            instance.editor = instance.prefs.edit();
            instance.checkTime = instance.prefs.getLong("checkTime",
                    System.currentTimeMillis());
            instance.description = instance.prefs.getString("description", "");
            instance.message = instance.prefs.getString("message", "");
            instance.detail = instance.prefs.getString("detail", "");
            instance.saleType = instance.prefs.getString("saleType", "");
            instance.startDate = instance.prefs.getString("startDate", "");
            instance.endDate = instance.prefs.getString("endDate", "");
            instance.dateFormat = instance.prefs.getString("dateFormat", "");
            // Missing keys give empty strings, and zero for the dialog style and the two prices.
            instance.dialogStyle = instance.prefs.getInt("dialogStyle", 0);
            instance.buyCarMsg = instance.prefs.getString("buyCarMsg", "");
            instance.buyGoldMsg = instance.prefs.getString("buyGoldMsg", "");
            instance.buyPropMsg = instance.prefs.getString("buyPropMsg", "");
            instance.buyRoadMsg = instance.prefs.getString("buyRoadMsg", "");
            instance.upgradeCarMsg = instance.prefs.getString("upgradeCarMsg",
                    "");
            instance.tel = instance.prefs.getString("tel", "");
            instance.specialCharge = instance.prefs.getString("specialCharge", "");
            instance.carUpgradePrice = instance.prefs.getInt("carUpgradePrice", 0);
            instance.roadUnlockPrice = instance.prefs.getInt("roadUnlockPrice", 0);
        }
        return instance;
    }

    public Notice toNotice() {
        Notice notice = new Notice();
        notice.setSaleType(saleType);
        notice.setMessage(message);
        notice.setDetail(detail);
        notice.setDescription(description);
        notice.setStartDate(startDate);
        notice.setEndDate(endDate);
        notice.setDateFormat(dateFormat);
        notice.setDialogStyle(dialogStyle);
        notice.setBuyCarMsg(buyCarMsg);
        notice.setBuyGoldMsg(buyGoldMsg);
        notice.setBuyPropMsg(buyPropMsg);
        notice.setBuyRoadMsg(buyRoadMsg);
        notice.setTel(tel);
        notice.setUpgradeCarMsg(upgradeCarMsg);
        notice.setCarUpgradePrice(carUpgradePrice);
        notice.setRoadUnlockPrice(roadUnlockPrice);
        // An empty stored charge string is not decoded, so the notice's special charge stays unset
        // both when nothing was ever saved and when the stored value is empty.
        if (!StringUtils.isEmpty(specialCharge)) {
            notice.setSpecialCharge(
                    ChargeCodec.decode(specialCharge));
        }
        return notice;
    }

    public void saveNotice(Notice notice) {
        // SharedPreferences treats a null string like remove, so a null notice field is deleted
        // and later reads back as an empty string.
        editor.putString("description", notice.getDescription());
        editor.putString("message", notice.getMessage());
        editor.putString("detail", notice.getDetail());
        editor.putString("saleType", notice.getSaleType());
        editor.putString("startDate", notice.getStartDate());
        editor.putString("endDate", notice.getEndDate());
        editor.putString("dateFormat", notice.getDateFormat());
        editor.putInt("dialogStyle", notice.getDialogStyle());
        editor.putString("buyCarMsg", notice.getBuyCarMsg());
        editor.putString("buyGoldMsg", notice.getBuyGoldMsg());
        editor.putString("buyPropMsg", notice.getBuyPropMsg());
        editor.putString("buyRoadMsg", notice.getBuyRoadMsg());
        editor.putString("upgradeCarMsg", notice.getUpgradeCarMsg());
        editor.putString("tel", notice.getTel());
        editor.putInt("carUpgradePrice", notice.getCarUpgradePrice());
        editor.putInt("roadUnlockPrice", notice.getRoadUnlockPrice());

        // Without a special charge, the previously stored string is left in place rather than
        // cleared, so toNotice can still decode an older value.
        if (notice.getSpecialCharge() != null) {
            editor.putString("specialCharge", notice
                    .getSpecialCharge().toString());
        }
        // One commit covers every put above, so all fields are written together.
        editor.commit();
    }
}
