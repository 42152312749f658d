/*
 * Ranks the candidate ads of a real-time bidding round and picks the one to show, mostly by rank
 * level first and price second, with placeholder NoLoadAd entries pushed to the end.
 * getFinalBestRtbAd takes the top ADX model from sortAdxAdModel and the top DSP ad from
 * sortDspModel, then compares the two; an ADX winner is wrapped by createXmSplashAd. Once the
 * final winner is known, it tells CSJ bidding ads whether they won or lost. chargeSecondPrice
 * and appendFailPrice then write the losers' encoded prices, keyed by ad id, into the winner's
 * AdModel as JSON. Every method is static and no state is kept between calls.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.util;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.ximalaya.ting.android.adsdk.ShellXmSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.CSJLiteSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractBaseAd;
import com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.NoLoadAd;
import com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.NullObject;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.util.EncryptPriceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Des rtb 排序工具类
 */
public class RtbSortUtil {
    /**
     * Returns true at the first model whose isMobileRtb is set, so only the models before it are
     * logged; an empty list gives false.
     */
    public static boolean isNewRtbModel(List<AdModel> adModelList) {
        for (AdModel model : adModelList) {
            AdLogger.w("----------msg_rtb", " =isNewRtbModel isMobileRtb = "+model.isMobileRtb());
            if (model.isMobileRtb()) return true;
        }
        return false;
    }

    /**
     * Orders ads for the local waterfall, best first. Ads with SDK status 20000 or DSP result 4 go
     * to the back, NoLoadAd placeholders follow loaded ads, a higher rank level comes first, and
     * within one level a higher RTB price comes first.
     */
    public static List<AbstractBaseAd> sortAbstractBaseAdModel(List<AbstractBaseAd> mList) {
        try {
            // Sorts a copy, so the caller's list keeps its order; if sorting throws, the catch
            // below returns the unsorted input.
            List<AbstractBaseAd> result_ads = new ArrayList<>(mList);
            Collections.sort(result_ads, new Comparator<AbstractBaseAd>() {
                @Override
                public int compare(AbstractBaseAd o1, AbstractBaseAd o2) {
                    try {
                        AdLogger.w("--------msg_rtb", "------- compare o1 --- "+o1+", adid = "+o1.getAdModel().getAdid()+", adtype = "+o1.getAdModel().getAdtype()+
                                ", level = "+o1.getAdModel().getRankLevel()+", price = "+o1.getRtbPrice()+", minPrice = "
                                +o1.getAdModel().getRtbBaseMinPrice()+", sdkCallBackStatus = "+o1.getSdkCallBackStatus() +", dspResult = "+o1.getDspResult());
                        AdLogger.w("--------msg_rtb", "------- compare o2 --- "+o2+", adid = "+o2.getAdModel().getAdid()+", adtype = "+o2.getAdModel().getAdtype()+
                                ", level = "+o2.getAdModel().getRankLevel()+", price = "+o2.getRtbPrice()+", minPrice = "
                                +o2.getAdModel().getRtbBaseMinPrice()+", sdkCallBackStatus = "+o2.getSdkCallBackStatus() +", dspResult = "+o2.getDspResult());
                        // The first argument's status is tested before the second's, so when both
                        // are flagged the first is always placed after the second.
                        if (o1.getSdkCallBackStatus() == 20000
                                ||o1.getDspResult() == 4){
                            AdLogger.w("--------msg_rtb", "------- compare o2 win--- ");
                            return 1;
                        }
                        if (o2.getSdkCallBackStatus() == 20000
                                ||o2.getDspResult() == 4){
                            AdLogger.w("--------msg_rtb", "------- compare o1 win--- ");
                            return -1;
                        }

                        // Two placeholders count as equal, and because Collections.sort is stable
                        // they keep their input order.
                        if (o1 instanceof NoLoadAd && o2 instanceof NoLoadAd) {
                            AdLogger.w("--------msg_rtb", "------- compare o1 == 02--- ");
                            return 0;
                        }
                        if (o1 instanceof NoLoadAd) {
                            AdLogger.w("--------msg_rtb", "------- compare o2 win--- ");
                            return 1;
                        }
                        if (o2 instanceof NoLoadAd) {
                            AdLogger.w("--------msg_rtb", "------- compare o1 win--- ");
                            return -1;
                        } else {
                            //AdModel.getRankLevel 分级
                            if (o2.getAdModel().getRankLevel() == o1.getAdModel().getRankLevel()) {
                                // Same rank level: a positive result puts the first argument
                                // after, so the higher price leads; equal prices keep input order.
                                if (o2.getRtbPrice() > o1.getRtbPrice()) {
                                    AdLogger.w("--------msg_rtb", "------- compare o2 win--- ");
                                    return 1;
                                } else if (o2.getRtbPrice() < o1.getRtbPrice()) {
                                    AdLogger.w("--------msg_rtb", "------- compare o1 win--- ");
                                    return -1;
                                }
                                return 0;
                            } else {
                                int o2RankLevel = o2.getAdModel().getRankLevel();
                                int o1RankLevel = o1.getAdModel().getRankLevel();
                                // Different levels: for a first ad at level 1 and a second at
                                // level 3 this gives 3 - 1 = 2, so the level-3 ad sorts ahead.
                                return o2RankLevel - o1RankLevel;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AdLogger.e(e);
                        AdLogger.w("--------msg_rtb", "------- throwable --- "+e.getMessage());
                    }
                    // Any exception while comparing, such as a null AdModel, makes the pair count
                    // as equal rather than stopping the sort.
                    return 0;
                }
            });
            return result_ads;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Sorts a copy of the map's entries so that NoLoadAd values come last and the rest are ordered
     * by RTB price, highest first. Ties keep the map's iteration order.
     */
    public static List<Map.Entry<AdModel, AbstractBaseAd>> sortDspModel(Map<AdModel, AbstractBaseAd> dspResultMap) {
        List<Map.Entry<AdModel, AbstractBaseAd>> list = new ArrayList<>(dspResultMap.entrySet());

        try {
            Collections.sort(list, new Comparator<Map.Entry<AdModel, AbstractBaseAd>>() {
                @Override
                public int compare(Map.Entry<AdModel, AbstractBaseAd> o1, Map.Entry<AdModel, AbstractBaseAd> o2) {
                    try {
                        if (o1.getValue() instanceof NoLoadAd
                                && o2.getValue() instanceof NoLoadAd) {
                            return 0;
                        }
                        //判断顺序
                        if (o1.getValue() instanceof NoLoadAd) {
                            return 1;
                        }
                        if (o2.getValue() instanceof NoLoadAd) {
                            return -1;
                        } else {
                            // Prices are compared as doubles, so a fractional difference such as
                            // 0.6 still orders the two entries.
                            return Double.compare(o2.getValue().getRtbPrice(), o1.getValue().getRtbPrice());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AdLogger.e(e);
                    }
                    return 0;
                }
            });
            return list;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Orders ADX models by getPrice, highest first, on a copy of the list, comparing prices as
     * doubles like sortDspModel; on failure the unsorted input is returned.
     */
    public static List<AdModel> sortAdxAdModel(List<AdModel> mList) {
        try {
            List<AdModel> result_ads = new ArrayList<>(mList);
            Collections.sort(result_ads, new Comparator<AdModel>() {
                @Override
                public int compare(AdModel o1, AdModel o2) {
                    try {
                        return Double.compare(o2.getPrice(), o1.getPrice());
                    } catch (Exception e) {
                        e.printStackTrace();
                        AdLogger.e(e);
                    }
                    return 0;
                }
            });
            return result_ads;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mList;
    }


    public static AdModel getBestAdxAd(List<AdModel> adModelList) {
        try {
            // A null or empty list gives null, so getFinalBestRtbAd can tell that there is no ADX
            // candidate.
            if (adModelList == null || adModelList.isEmpty()) return null;
            printList(adModelList, " getBestAdxAd - 排序前");
            // Reassigns only the local variable to the sorted copy; the caller's list is not
            // reordered, and element 0 is the highest price.
            adModelList = sortAdxAdModel(adModelList);
            printList(adModelList, " getBestAdxAd - 排序后 ------- -- --");
            return adModelList.get(0);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * 获取最优 dsp 物料
     *
     * @param dspMaps
     * @return
     */
    public static AbstractBaseAd getBestDspAd(Map<AdModel, AbstractBaseAd> dspMaps) {
        // A null or empty map gives null; any Throwable while sorting also gives null.
        if (dspMaps == null || dspMaps.isEmpty()) return null;
        try {
            printMap(dspMaps ," getBestDspAd  ----- 排序前");
            List<Map.Entry<AdModel, AbstractBaseAd>> list = sortDspModel(dspMaps);
            printListMap(list, "-------- getBestDspAd  -----  ----- - -- 排序后  --- ");
            // The first sorted entry is the winner; if every value is a NoLoadAd, that placeholder
            // is returned.
            return list.get(0).getValue();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * 回调竞败
     * @param bestDspAd
     * @param list
     */
    private static void callbackLossDspAd(AbstractBaseAd bestDspAd, List<Map.Entry<AdModel, AbstractBaseAd>> list) {
        // Walks every entry, the winner included, and notifies only CSJLiteSplashAd entries that
        // have ad data, an AdModel and the mobile-RTB flag. A Throwable ends the loop, so later
        // entries get no notice.
        if (list == null||list.isEmpty()|| list.size() == 0) return;
        try {
            for (Map.Entry<AdModel, AbstractBaseAd> adEntry : list) {
                if (adEntry != null && adEntry.getValue() != null) {
                    AdLogger.e("---------msg_rtb"," ------- 遍历 dsp 参与竞价物料 ------ --- " +adEntry.getValue());

                    if (adEntry.getValue() instanceof CSJLiteSplashAd ){
                        AdLogger.e("---------msg_rtb"," ------- 打印一些 csj 物料信息 222 ------ " +
                                " adEntry.getValue().getAdModel().isMobileRtb() 竞价   --- "+adEntry.getValue().getAdModel().isMobileRtb() );
                    }

                    // Ads that fail any of these checks are skipped without a win or loss call.
                    if (adEntry.getValue() instanceof CSJLiteSplashAd
                            && adEntry.getValue().getAdData() != null
                            && adEntry.getValue().getAdModel() !=null
                            && adEntry.getValue().getAdModel().isMobileRtb()
                    ) {
                        // The winner is matched by reference, so only the exact instance returned
                        // as best gets win.
                        if (bestDspAd == adEntry.getValue()) {
                            AdLogger.e("---------msg_rtb"," ------- csj 竞胜");
                            if (adEntry.getValue().getAdData() instanceof  CSJSplashAd){
                                AdLogger.e("---------msg_rtb"," ------- CSJSplashAd ----> csj 竞胜");
                                ((CSJSplashAd)adEntry.getValue().getAdData()).win(-1.0);
                            }
                        } else {
                            AdLogger.e("---------msg_rtb"," ------- csj 败");
                            // Losers whose ad data is a CSJSplashAd get loss with a price of -1.0
                            // and null for the other two arguments; the winner's win call above
                            // also passes -1.0.
                            if (adEntry.getValue().getAdData() instanceof CSJSplashAd) {
                                AdLogger.e("---------msg_rtb"," -------CSJSplashAd  ---->  csj 败");
                                ((CSJSplashAd)adEntry.getValue().getAdData()).loss(-1.0,null,null);
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Tells the CSJ bidding ads among the DSP ads whether they won against the final winner, and
     * returns that winner.
     */
    private static AbstractBaseAd notifyDspResult(AbstractBaseAd finalBestAd, Map<AdModel, AbstractBaseAd> dspMaps) {
        callbackLossDspAd(finalBestAd, new ArrayList<>(dspMaps.entrySet()));
        return finalBestAd;
    }

    /**
     * Picks the overall winner from the ADX models and the DSP ads. Both candidates are computed
     * first; the DSP notices go out only once the final winner is known.
     */
    public static AbstractBaseAd getFinalBestRtbAd(List<AdModel> adModelList, Map<AdModel,AbstractBaseAd> dspMaps) {
        AdModel adxAd = getBestAdxAd(adModelList);
        AbstractBaseAd bestAd = getBestDspAd(dspMaps);

        if (adxAd != null) {
            AdLogger.e("--------msg_rtb", " ----- adx best ad model = "+adxAd+" , best price  = "+adxAd.getPrice()+", rank level = "+adxAd.getRankLevel());
        }
        if (bestAd != null && bestAd.getAdModel() != null) {
            AdLogger.e("--------msg_rtb", " ----- dsp best ad 22222 = "+bestAd+" , best price  = "+bestAd.getRtbPrice()+", rank level = "+bestAd.getAdModel().getRankLevel());
        }

        if (adxAd == null && bestAd==null){
            return null;
        }
        // With only one candidate present that candidate wins, and an ADX model is wrapped as a
        // ShellXmSplashAd.
        if (adxAd == null) return notifyDspResult(bestAd, dspMaps);
        if (bestAd == null) return createXmSplashAd(adxAd);


        try {
            //AdModel.getRankLevel 分级
            if (bestAd.getAdModel()!=null) {
                // A higher rank level wins outright. If the DSP ad has no AdModel, the levels are
                // skipped and only the prices decide.
                if (adxAd.getRankLevel() > bestAd.getAdModel().getRankLevel()) {
                    return notifyDspResult(createXmSplashAd(adxAd), dspMaps);
                } else if (adxAd.getRankLevel() < bestAd.getAdModel().getRankLevel()) {
                    return notifyDspResult(bestAd, dspMaps);
                }
            }
            // Equal levels: ADX wins only with a strictly higher getPrice than the DSP
            // getRtbPrice. For ADX 10 against DSP 10 the DSP ad is returned.
            return notifyDspResult(adxAd.getPrice()>bestAd.getRtbPrice()?createXmSplashAd(adxAd):bestAd, dspMaps);
        } catch (Exception e) {
            e.printStackTrace();
            // If the comparison throws, the DSP ad is the fallback.
            return notifyDspResult(bestAd, dspMaps);
        }

    }


    /**
     * A null model gives null; otherwise the ADX model is wrapped so it can be handled like the
     * other AbstractBaseAd candidates.
     */
    public static AbstractBaseAd createXmSplashAd(AdModel adModel) {
        if (adModel == null ) return null;
        return new ShellXmSplashAd(adModel);
    }

    /**
     * Debug logging of each model's id and price between two marker lines tagged with the caller's
     * label.
     */
    public static void printList(List<AdModel> list , String tag ) {
        AdLogger.i("--------msg_rtb"," ------------ printList adModel start -------------  "+tag);
        for (AdModel adModel : list) {
            AdLogger.i("--------msg_rtb", "物料 adModel --- " + adModel + " ，" +
                    " adid = " + adModel.getAdid() + " ,一价-price: " + adModel.getPrice());
        }
        AdLogger.i("--------msg_rtb"," ------------ printList adModel end ------------- "+tag);
    }

    /**
     * 本地排序打印
     * @param list
     * @param tag
     */
    public static void printAbstractList(List<AbstractBaseAd> list , String tag ) {
        AdLogger.e("--------msg_rtb", "------- printAbstractList start-----  "+tag);
        // Each element must have an AdModel, since its id, type and level are read for the log
        // line.
        for (AbstractBaseAd ad : list) {
            AdLogger.e("--------msg_rtb", "------- printAbstractList --- " + ad + " ，" +
                    " adid = " + ad.getAdModel().getAdid() + ", adtype = "+ad.getAdModel().getAdtype() +", level = "+ad.getAdModel().getRankLevel()
                    +" price = " + ad.getRtbPrice());
        }
        AdLogger.e("--------msg_rtb", "------- printAbstractList end ---- "+tag);
    }

    /**
     * 本地排序打印
     * @param list
     * @param tag
     */
    public static void printListMap(List<Map.Entry<AdModel, AbstractBaseAd>> list , String tag ) {
        AdLogger.w("--------msg_rtb", "------- list -- List<Map.Entry AbstractBaseAd start -- "+" "+tag);
        // Logs the value and RTB price of each entry in its sorted order; each value must be
        // non-null.
        for (Map.Entry<AdModel, AbstractBaseAd> entry : list) {
            AdLogger.w("--------msg_rtb", "------- list List<Map.Entry AbstractBaseAd price --- " + entry.getValue() + " ," +
                    " price ： "+ entry.getValue().getRtbPrice());
        }
        AdLogger.w("--------msg_rtb", "------- list -- List<Map.Entry AbstractBaseAd end ----- "+tag);
    }

    /**
     * Logs the map's entries in the map's own iteration order, at debug level.
     */
    public static void printMap(Map<AdModel, AbstractBaseAd> map, String tag ) {
        AdLogger.d("--------msg_rtb", "------- printMap  -AbstractBaseAd start ----  "+tag);
        for (Map.Entry<AdModel, AbstractBaseAd> entry : map.entrySet()) {
            AdLogger.d("--------msg_rtb", "------- printMap  AbstractBaseAd price --- " + entry.getValue() + " ," +
                    " price ： "+ entry.getValue().getRtbPrice());
        }
        AdLogger.d("--------msg_rtb", "------- printMap -AbstractBaseAd end ---- "+tag);
    }


    /**
     * 点击二价 追投 RTB
     * @param bestAd
     * @param list
     * @return
     */
    public static AbstractBaseAd chargeSecondPrice(AbstractBaseAd bestAd, List<AbstractBaseAd> list) {
        AdLogger.e("--------msg_rtb", "------- ads link追加上报 ---- "+" 点击 上报rtb 价格 -------------- ");
        if (bestAd  == null) return null;
        // A null winner gives null and an empty list returns the winner untouched. Past this point
        // the list.remove call alters the caller's list, taking out the first element equal to
        // bestAd.
        if (list == null||list.isEmpty()||list.size()<1) return bestAd;
        //价格 == bestAd，说明最后竞胜就是 这个物料。不给它竞败价格。
        list.remove(bestAd);
        Map<String,String> mapDsp = new ConcurrentHashMap<>();

        for (AbstractBaseAd abstractBaseAd : list) {
            // Skips entries that are null, the winner itself, or without an AdModel. ADX wrappers
            // and placeholders are left out too.
            if (abstractBaseAd == null || abstractBaseAd == bestAd || abstractBaseAd.getAdModel() == null) continue;
            if (abstractBaseAd instanceof NoLoadAd || abstractBaseAd instanceof ShellXmSplashAd) continue;
            // Ads with DSP result 4 or SDK status 20000 failed, as in the sort, and are dropped.
            if (abstractBaseAd.getDspResult() == 4 ||
                    abstractBaseAd.getSdkCallBackStatus() == 20000) continue;

            // Keys by ad id as a string, so two losers with the same id keep only the later price.
            mapDsp.put(String.valueOf(abstractBaseAd.getAdModel().getAdid()), EncryptPriceUtils.encodeAdsPrice(abstractBaseAd.getRtbPrice()));

            AdLogger.e("--------msg_rtb", "------- ads link追加上报, type = "+abstractBaseAd.getAdModel().getAdtype()+
                " ,物料ID= " + abstractBaseAd.getAdModel().getAdid() + " , 价格 = " +
                abstractBaseAd.getRtbPrice());

        }

        AdLogger.d("--------msg_rtb", "------- ads link追加上报  map 打印-------------- map toString - before "+ mapDsp.toString());

        // The JSON is written even when no loser qualified, which gives an empty object in the RTB
        // eCPM string.
        if (bestAd != null && bestAd.getAdModel() != null){
            try {
                JSONObject jsonObject = new JSONObject(mapDsp);
                bestAd.getAdModel().setRtbEcpmStr(jsonObject.toString());
                AdLogger.e("--------msg_rtb", "------- ads link追加上报  map 打印-------------- map toString  after - "+ jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bestAd;
    }


    /**
     * 追加失败价格
     * @param bestAd
     * @param list
     * @return
     */
    public static AbstractBaseAd appendFailPrice(AbstractBaseAd bestAd, List<AbstractBaseAd> list) {
        AdLogger.e("--------msg_rtb", "------- 追加 竞败价格 -------------- ");
        // Same early returns as chargeSecondPrice, but the caller's list is not modified here.
        if (bestAd  == null) return null;
        if (list == null||list.isEmpty()||list.size()<1) return bestAd;

        Map<String,String> mapDsp = new ConcurrentHashMap<>();
        for (AbstractBaseAd abstractBaseAd : list) {
            // Unlike chargeSecondPrice, this loop keeps ShellXmSplashAd entries and ads flagged
            // with result 4 or status 20000; only placeholders, nulls, the winner and ads without
            // a model are skipped.
            if (abstractBaseAd == null || abstractBaseAd == bestAd || abstractBaseAd.getAdModel() == null) continue;
            if (abstractBaseAd instanceof NoLoadAd ) continue;
            mapDsp.put(String.valueOf(abstractBaseAd.getAdModel().getAdid()), EncryptPriceUtils.encodeAdsPrice(abstractBaseAd.getRtbPrice()));

            AdLogger.e("--------msg_rtb", "------- 追加 竞败价格" +" , adtype = "+abstractBaseAd.getAdModel().getAdtype()+
                    " , 物料ID= " + abstractBaseAd.getAdModel().getAdid() + " , 价格 = " +
                    abstractBaseAd.getRtbPrice());

        }

        AdLogger.e("--------msg_rtb", "------- 追加 竞败价格  map 打印-------------- map toString - "+ mapDsp.toString());

        try {
            // With no losing prices, the winner's common report map is left exactly as it was.
            if (!mapDsp.isEmpty()){
                // Builds a JSONObject from the winner's existing common report map, adds the
                // losers' map under bidding_fail_report_map, and stores the result back as a
                // string.
                JSONObject jsonObject = new JSONObject(bestAd.getAdModel().getCommonReportMap());
                AdLogger.e("--------msg_rtb", "------- 追加 竞败价格  原始参数 -------------- jsonObject - "+ jsonObject.toString());
                jsonObject.putOpt("bidding_fail_report_map", new JSONObject(mapDsp));
                AdLogger.e("--------msg_rtb", "------- 追加 竞败价格---》 追加竞败价格参数 -------------- jsonObject - "+ jsonObject.toString());
                bestAd.getAdModel().setCommonReportMap(jsonObject.toString());
            }
        } catch (JSONException e) {
            // The write-back comes after the JSON work, so a JSONException leaves the old report
            // map unchanged.
            e.printStackTrace();
        }
        return bestAd;
    }


    /**
     * 根据 AbstractBaseAd 实现类价格排序插入当前物料
     * @param origList
     * @param currentAd
     * @return
     */
    public static List<AbstractBaseAd> sortInsertToAdList(List<AbstractBaseAd> origList ,AbstractBaseAd currentAd) {
        // A null list becomes a new one. The empty check runs before the null check on currentAd,
        // so a null ad is added to an empty list, which is returned as the same object.
        if (origList==null) origList = new ArrayList<>();
        if (origList.size()<=0|| origList.isEmpty()) {
            origList.add(currentAd);
            return origList;
        }
        // A non-empty list with no ad to insert is returned as it is.
        if (currentAd ==null) return origList;

        //copy
        List<AbstractBaseAd> arr_copy = new ArrayList<>();
        arr_copy.addAll(origList);
        // The copy gets one extra slot, a placeholder, so the filling loop below can write every
        // original element plus currentAd into it.
        arr_copy.add(new NoLoadAd(NullObject.NULL_OBJECT, new AdModel() ));

        //找数组中的那个元素比当前的元素小(先到 end)
        int insert_index = -1;
        // Finds the first element that ranks below currentAd. For same-level prices [9, 5, 3] and
        // a new price of 6, compare(9, 6) is 1 and compare(5, 6) is -1, so the index is 1.
        for (int i=0;i<origList.size();i++) {
            AbstractBaseAd abstractBaseAd = origList.get(i);
            //物料比当前物料竞价低
            if (compare(abstractBaseAd,currentAd)<0) {
                insert_index = i;
                break;
            }
        }
        AdLogger.w("------msg_sort", " 插入， 原list 长度 = "+origList.size()+ " ,插入元素 = "+currentAd +" 插入位置 = "+insert_index);

        AdLogger.w("------msg_sort", " 插入， copy list 长度 = "+arr_copy.size());

        // With no lower element, the ad goes at the end; an equal element gives 0, not a negative
        // value, so the new ad goes after its equals.
        if (insert_index == -1 ) insert_index = origList.size();
        int j = 0;
        // Slot by slot, the insert index receives currentAd and every other slot takes the next
        // original element. For the example above the result is [9, 6, 5, 3].
        for (int i=0;i<arr_copy.size();i++) {
            AdLogger.d("------msg_sort", " 插入，循环 i = "+i+" , j = "+j);
            AdLogger.d("------msg_sort"," 插入，arr_copy size = "+arr_copy.size());
            //插入位置
            if (i!=insert_index){
                arr_copy.remove(i);
                arr_copy.add(i,origList.get(j));
                j++;
            }else {
                arr_copy.remove(i);
                arr_copy.add(i,currentAd);
            }

        }

        for (AbstractBaseAd baseAd : arr_copy) {
            AdLogger.i("-----msg_sort", " 最终输出 ---- 结果价格："+baseAd.getRtbPrice());
        }
        // Returns a new list, and origList is left unchanged on this path.
        return arr_copy;
    }

    /**
     * Returns a positive value when o1 ranks above o2, which is the reverse of the sign used
     * by the comparator in sortAbstractBaseAdModel. Only o2's status is checked, so an ad being
     * inserted with status 20000 or DSP result 4 ranks below every element and is placed at the
     * end.
     */
    private static int compare(AbstractBaseAd o1, AbstractBaseAd o2) {
        try {
            if (o2.getSdkCallBackStatus() == 20000
                    ||o2.getDspResult() == 4){
                return 1;
            }

            if (o2 instanceof NoLoadAd && o1 instanceof NoLoadAd) {
                return 0;
            }
            // A placeholder o2 ranks below any loaded o1.
            if (o2 instanceof NoLoadAd) {
               return 1;
            }
            if (o1 instanceof NoLoadAd) {
                return -1;
            } else {
                //AdModel.getRankLevel 分级
                if (o1.getAdModel().getRankLevel() == o2.getAdModel().getRankLevel()) {
                    if (o1.getRtbPrice() > o2.getRtbPrice()) {
                        return 1;
                    } else if (o1.getRtbPrice() < o2.getRtbPrice()) {
                        return -1;
                    }
                    return 0;
                } else {
                    // Different levels: o1's level minus o2's level, so an element at level 1
                    // against a new ad at level 3 gives -2, and the new ad is inserted before that
                    // element.
                    int o1RankLevel = o1.getAdModel().getRankLevel();
                    int o2RankLevel = o2.getAdModel().getRankLevel();
                    return o1RankLevel - o2RankLevel;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.e(e);
        }
        return 0;
    }
}
