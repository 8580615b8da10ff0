/*
 * Tracks a daily sign-in count and a sign label in the "day_sign" preferences and maps the count
 * to a coin reward. The seven rewards live in a static list that createRewardList replaces.
 * getCurrentReward searches that list, so it finds nothing until the list has been built.
 */
package com.garriro.race.state;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.garriro.race.data.RewardItem;
import com.garriro.race.config.KeyType;
import com.garriro.race.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Отметка дня. */
@SuppressLint("NewApi")
public class DaySign {
    private static Logger2 log = Logger2.getLogger(DaySign.class);

    /** Список наград.  */
    public static List rewards = new ArrayList();

    private Context context;

    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    /** Текущий номер дня. */
    private int signTimes;

    /** Текущий день название */
    private String signData;


    public DaySign(Context context) {
        this.context = context;

        prefs = this.context.getSharedPreferences("day_sign", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // A missing count reads as -1 and a missing label as an empty string.
        signTimes = prefs.getInt("signTimes", -1);
        signData = prefs.getString("signData", "");
    }

    /**
     * Создание списка наград.
     */
    public static List createRewardList() {
        List rewards = new ArrayList();
        rewards.add(new RewardItem("0", KeyType.KEY_COIN, "10000"));
        rewards.add(new RewardItem("1", KeyType.KEY_COIN, "15000"));
        rewards.add(new RewardItem("2", KeyType.KEY_COIN, "20000"));
        rewards.add(new RewardItem("3", KeyType.KEY_COIN, "25000"));
        rewards.add(new RewardItem("4", KeyType.KEY_COIN, "30000"));
        rewards.add(new RewardItem("5", KeyType.KEY_COIN, "35000"));
        rewards.add(new RewardItem("6", KeyType.KEY_COIN, "40000"));

        // Each call builds a new list and puts it in the static field, so getRewardList also
        // refreshes the list that getCurrentReward searches.
        DaySign.rewards = rewards;
        return rewards;
    }

    /**
     * Получить текущую награду.
     */
    public RewardItem getCurrentReward() {
        for (Iterator iter = rewards.iterator(); iter
                .hasNext();) {
            RewardItem item = (RewardItem) iter
                    .next();
            // The count runs one ahead of the reward ids: a count of 3 matches the item whose id
            // is 2. With no match, including the default -1, null is returned.
            if (item.getId() == signTimes - 1) {
                return item;
            }
        }
        return null;
    }


    /** 记录当前签到天数 */
    public void recordSign(int date) {
        // The in-memory count and the stored count are updated together and committed at once, so
        // a new instance reads the same value.
        signTimes = date;
        editor.putInt("signTimes", date);
        editor.commit();
    }

    // 记录当前签到名称
     public void setSignData(String data) {
         this.signData = data;
         editor.putString("signData", signData);
         editor.commit();
     }

    public List getRewardList() {
        return createRewardList();
    }

    public int getSignTimes() {
        return signTimes;
    }

    public String getSignData() {
        return signData;
    }
}
