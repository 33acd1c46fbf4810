/*
 * Base list-row holder that turns numeric levels into drawable resource ids and tier labels for
 * subclasses to bind. Four lookups map a single digit 0–9 to the matching drawable of the zhu,
 * ping, qian or hao series. A fifth maps a small code to one of five fixed Chinese labels. Each
 * method starts from a fallback and overwrites it only for a matched case, so no input throws.
 */
package com.quavizo.btgame.base;

import android.view.View;

import com.jcodecraeer.xrecyclerview.adapter.BaseViewHolder;
import com.quavizo.btgame.R;

public abstract class LevelBadgeViewHolder<T> extends BaseViewHolder<T> {
    public LevelBadgeViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Maps 1–9 to zhu_1…zhu_9; 0, negatives and anything above 9 fall through to zhu_0, so a
     * multi-digit value such as 37 yields zhu_0 rather than a zhu_3 or zhu_7 image.
     */
    protected int getZhuResId(int userLevel){
        int zhuRes = R.drawable.zhu_0;
        switch (userLevel){
            case 1:
                zhuRes = R.drawable.zhu_1;
                break;
            case 2:
                zhuRes = R.drawable.zhu_2;
                break;
            case 3:
                zhuRes = R.drawable.zhu_3;
                break;
            case 4:
                zhuRes = R.drawable.zhu_4;
                break;
            case 5:
                zhuRes = R.drawable.zhu_5;
                break;
            case 6:
                zhuRes = R.drawable.zhu_6;
                break;
            case 7:
                zhuRes = R.drawable.zhu_7;
                break;
            case 8:
                zhuRes = R.drawable.zhu_8;
                break;
            case 9:
                zhuRes = R.drawable.zhu_9;
                break;
            default:
                break;
        }
        return zhuRes;
    }

    /**
     * Same scheme for the ping series: 1–9 pick ping_1…ping_9, and every other value, including 0
     * and 10, returns ping_0.
     */
    protected int getPingResId(int userLevel){
        int pingRes = R.drawable.ping_0;
        switch (userLevel){
            case 1:
                pingRes = R.drawable.ping_1;
                break;
            case 2:
                pingRes = R.drawable.ping_2;
                break;
            case 3:
                pingRes = R.drawable.ping_3;
                break;
            case 4:
                pingRes = R.drawable.ping_4;
                break;
            case 5:
                pingRes = R.drawable.ping_5;
                break;
            case 6:
                pingRes = R.drawable.ping_6;
                break;
            case 7:
                pingRes = R.drawable.ping_7;
                break;
            case 8:
                pingRes = R.drawable.ping_8;
                break;
            case 9:
                pingRes = R.drawable.ping_9;
                break;
            default:
                break;
        }
        return pingRes;
    }

    /**
     * qian series lookup with identical ranges; for example 4 gives qian_4, while -1 falls back to
     * qian_0.
     */
    protected int getQianResId(int userLevel){
        int qianRes = R.drawable.qian_0;
        switch (userLevel){
            case 1:
                qianRes = R.drawable.qian_1;
                break;
            case 2:
                qianRes = R.drawable.qian_2;
                break;
            case 3:
                qianRes = R.drawable.qian_3;
                break;
            case 4:
                qianRes = R.drawable.qian_4;
                break;
            case 5:
                qianRes = R.drawable.qian_5;
                break;
            case 6:
                qianRes = R.drawable.qian_6;
                break;
            case 7:
                qianRes = R.drawable.qian_7;
                break;
            case 8:
                qianRes = R.drawable.qian_8;
                break;
            case 9:
                qianRes = R.drawable.qian_9;
                break;
            default:
                break;
        }
        return qianRes;
    }

    /**
     * hao series lookup with identical ranges; out-of-range input such as 12 returns hao_0, the
     * same id as an input of 0.
     */
    protected int getHaoResId(int userLevel){
        int haoRes = R.drawable.hao_0;
        switch (userLevel){
            case 1:
                haoRes = R.drawable.hao_1;
                break;
            case 2:
                haoRes = R.drawable.hao_2;
                break;
            case 3:
                haoRes = R.drawable.hao_3;
                break;
            case 4:
                haoRes = R.drawable.hao_4;
                break;
            case 5:
                haoRes = R.drawable.hao_5;
                break;
            case 6:
                haoRes = R.drawable.hao_6;
                break;
            case 7:
                haoRes = R.drawable.hao_7;
                break;
            case 8:
                haoRes = R.drawable.hao_8;
                break;
            case 9:
                haoRes = R.drawable.hao_9;
                break;
            default:
                break;
        }
        return haoRes;
    }

    /**
     * Maps codes 1–5 to five fixed labels; code 1 and every unmatched code (0, 6, negatives) share
     * the initial label, so an unknown code cannot be told apart from 1 by its result.
     */
    protected String getMetalName(int metal){
        String metalName = "青铜";

        switch (metal){
            case 1:
                metalName = "青铜";
                break;
            case 2:
                metalName = "白银";
                break;
            case 3:
                metalName = "黄金";
                break;
            case 4:
                metalName = "白金";
                break;
            case 5:
                metalName = "钻石";
                break;
            default:
                break;
        }
        return metalName;
    }
}
