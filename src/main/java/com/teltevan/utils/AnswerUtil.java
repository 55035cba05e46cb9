/*
 * Serializes an answer card's groups and items into one delimited string, parses such strings back
 * into a tmid-to-answer map, and marks an item answered or not from that map. getAnswerString and
 * getAnswerStr both walk card.getData() groups and their items, and getAnswerString also writes
 * each group's typeid and "↓↑", the grouped form that getMap splits on "↓◎↑" and then "↓↑".
 * getEMap parses text without group headers, splitting only on "★★", "§№§" and "〓". Partition
 * reads a map produced by either parser to set one item's sign. Both builders reset and build into
 * the shared static myAnswer, so they must not run at the same time on different threads.
 */
package com.teltevan.utils;

import android.util.Log;

import com.teltevan.bean.test.BeanTestCard;
import com.teltevan.bean.test.CardData;
import com.teltevan.bean.test.TmData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnswerUtil {

    /**
     * Shared buffer for both builders; each call resets it to "" first and returns it at the end,
     * so it holds the last string built.
     */
    static String myAnswer="";

    /**
     * Each group gives its typeid, "↓↑", then its items: ordinary items as tmid〓as, items of a
     * "阅读分析" group as tmid and as joined with no "〓". Items are separated by "§№§", and "↓◎↑"
     * follows a group's last item unless that group is the last. Example with typeids 1 and 2,
     * items (a,x),(b,y) then (c,z): "1↓↑a〓x§№§b〓y↓◎↑2↓↑c〓z".
     */
    public static String getAnswerString(BeanTestCard card){

        myAnswer = "";

        for (int i = 0;i<card.getData().size();i++){
            // A group with no items adds its typeid and "↓↑", then "↓◎↑" when a later group follows.
            myAnswer = myAnswer+card.getData().get(i).getTypeid()+"↓↑";
            if (card.getData().get(i).getData().size()==0&&(i+1)<card.getData().size()){
                myAnswer = myAnswer+"↓◎↑";
            }
            // The two branches differ only in whether "〓" sits between tmid and as.
            if (!card.getData().get(i).getTmname().equals("阅读分析")){
                for (int j =0;j<card.getData().get(i).getData().size();j++){
                    // The last item of a group carries the group separator instead of "§№§", and
                    // the last item of the last group carries none, so the string has no trailing
                    // separator.
                    if ((j+1)==card.getData().get(i).getData().size()){
                        if ((i+1)==card.getData().size()){
                            myAnswer = myAnswer+card.getData().get(i).getData().get(j).getTmid()
                                    +"〓"+card.getData().get(i).getData().get(j).getAs();
                        }else {
                            myAnswer = myAnswer+card.getData().get(i).getData().get(j).getTmid()
                                    +"〓"+card.getData().get(i).getData().get(j).getAs()+"↓◎↑";
                        }
                    }else {
                        myAnswer = myAnswer+card.getData().get(i).getData().get(j).getTmid()+
                                "〓"+card.getData().get(i).getData().get(j).getAs()+"§№§";
                    }
                }
            }else {
                for (int j =0;j<card.getData().get(i).getData().size();j++){
                    if ((j+1)==card.getData().get(i).getData().size()){
                        Log.e("总数",i+"|"+card.getData().size());
                        if ((i+1)==card.getData().size()){
                            myAnswer = myAnswer+card.getData().get(i).getData().get(j).getTmid()
                                    +card.getData().get(i).getData().get(j).getAs();
                        }else {
                            myAnswer = myAnswer+card.getData().get(i).getData().get(j).getTmid()
                                    +card.getData().get(i).getData().get(j).getAs()+"↓◎↑";
                        }
                    }else {
                        myAnswer = myAnswer+card.getData().get(i).getData().get(j).getTmid()+
                                card.getData().get(i).getData().get(j).getAs()+"§№§";
                    }
                }
            }
        }
        return myAnswer;

        //题数据  获取tmID 和as
    }

    /**
     * Same item encoding as getAnswerString but with no typeid headers and no marker for empty
     * groups, so an empty group adds nothing. With the groups from the example above the result is
     * "a〓x§№§b〓y↓◎↑c〓z"; if the last group is empty, the string ends with the "↓◎↑" written after
     * the previous group.
     */
    public static String getAnswerStr(BeanTestCard card){

        myAnswer = "";

        for (int i = 0;i<card.getData().size();i++){
            if (!card.getData().get(i).getTmname().equals("阅读分析")){
                for (int j =0;j<card.getData().get(i).getData().size();j++){
                    if ((j+1)==card.getData().get(i).getData().size()){
                        if ((i+1)==card.getData().size()){
                            myAnswer = myAnswer+card.getData().get(i).getData().get(j).getTmid()
                                    +"〓"+card.getData().get(i).getData().get(j).getAs();
                        }else {
                            myAnswer = myAnswer+card.getData().get(i).getData().get(j).getTmid()
                                    +"〓"+card.getData().get(i).getData().get(j).getAs()+"↓◎↑";
                        }
                    }else {
                        myAnswer = myAnswer+card.getData().get(i).getData().get(j).getTmid()+
                                "〓"+card.getData().get(i).getData().get(j).getAs()+"§№§";
                    }
                }
            }else {
                for (int j =0;j<card.getData().get(i).getData().size();j++){
                    if ((j+1)==card.getData().get(i).getData().size()){
                        Log.e("总数",i+"|"+card.getData().size());
                        if ((i+1)==card.getData().size()){
                            myAnswer = myAnswer+card.getData().get(i).getData().get(j).getTmid()
                                    +card.getData().get(i).getData().get(j).getAs();
                        }else {
                            myAnswer = myAnswer+card.getData().get(i).getData().get(j).getTmid()
                                    +card.getData().get(i).getData().get(j).getAs()+"↓◎↑";
                        }
                    }else {
                        myAnswer = myAnswer+card.getData().get(i).getData().get(j).getTmid()+
                                card.getData().get(i).getData().get(j).getAs()+"§№§";
                    }
                }
            }
        }
        return myAnswer;

        //题数据  获取tmID 和as
    }

    /**
     * Parses the grouped form into a new HashMap, stores it with map.setMap and returns the same
     * map; currentPage and tag are not read. Keys are each typeid (value: the group's raw item
     * text) and each tmid (value: its answer, or ""). Example: "1↓↑a〓x§№§b〓y↓◎↑2↓↑c〓z" gives
     * {1:"a〓x§№§b〓y", a:x, b:y, 2:"c〓z", c:z}.
     */
    public static SerializableMap getMap(String A, SerializableMap map, int currentPage, int tag){
        // Text containing "#@#" and empty text count as having no saved answers; only a log line
        // is written and the map is returned as passed in.
        if (A.indexOf("#@#")!=-1|A.equals("")) {
            Log.e("提交后首次进入无答案","!!!!");
        }else {
            Map<String,String> map1 = new HashMap<>();
            String[] B= A.split("↓◎↑");
            for (int i=0;i<B.length;i++)
            {
                // String.split drops trailing empty strings, so "1↓↑" gives length 1. The typeid
                // then maps to "" and parsing moves on to the next group.
                String[] C=B[i].split("↓↑");
                if (C.length == 1) {
                    map1.put(C[0],"");
                    map.setMap(map1);
                    continue;
                } else {
                    map1.put(C[0],C[1]);
                    map.setMap(map1);
                }

                for (int j=0; j < C.length;j ++) {
                    // When "★★" is present, each reading question's tmid (the last item before
                    // its "★★") becomes a key with its own answers, up to the next question's
                    // tmid, as its value, and only those answers are parsed further.
                    if (C[1].indexOf("★★") != -1)
                    {
                        String[] test1 = C[1].split("★★");

                        // Text ending in "★★" splits to one part because trailing empty strings
                        // are dropped, so that text becomes a key with "" and setting j to
                        // C.length ends this group.
                        if (test1.length == 1) {
                            map1.put(test1[0],"");
                            map.setMap(map1);
                            j = C.length;
                            continue;
                        }
                        String subs = "";
                        // Example: C[1] = "q1★★r1〓A§№§r2〓B§№§q2★★r3〓C" splits into ["q1",
                        // "r1〓A§№§r2〓B§№§q2", "r3〓C"]; m=1 maps q1 to "r1〓A§№§r2〓B" (cut at the
                        // last "§№§"), m=2 maps q2 to "r3〓C", and subs becomes
                        // "r1〓A§№§r2〓B§№§r3〓C§№§".
                        for (int m = 1; m < test1.length; m++) {
                            String[] before = test1[m - 1].split("§№§");
                            String value = m + 1 < test1.length ? test1[m].substring(0, Math.max(0, test1[m].lastIndexOf("§№§"))) : test1[m];
                            map1.put(before[before.length - 1], value);
                            subs = subs + value + "§№§";
                        }
                        map.setMap(map1);

                        // Keeping only the answers means the reading questions' tmids are not
                        // parsed again below; the trailing "§№§" of subs yields no empty item
                        // because split drops it.
                        C[1] = subs;
                    }

                    String[] D = C[1].split("§№§");
                    for (int k=0; k < D.length;k ++) {
                        // 题号与答案以“〓”分隔
                        String[] E = D[k].split("〓");

                        for (int l=0; l < E.length;l ++) {
                            // An item without "〓" maps its tmid to "", which Partition reads as
                            // unanswered.
                            if (E.length == 1) {
                                map1.put(E[0],"");
                                map.setMap(map1);
                            } else {
                                map1.put(E[0],E[1]);
                                map.setMap(map1);
                            }
                        }
                    }
                }
            }

        }
        return map;
    }

    /**
     * Parses text without group headers: splits on "★★", then "§№§", then "〓", putting each tmid
     * with its answer, or "" when there is none, into a new HashMap stored with map.setMap. Unlike
     * getMap, "★★" pieces are not keys of their own and "↓◎↑" is not a separator, so it stays
     * inside whatever key or value it falls in. Same "#@#"/empty guard; currentPage and tag are
     * unused.
     */
    public static SerializableMap getEMap(String A, SerializableMap map, int currentPage, int tag){
        if (A.indexOf("#@#")!=-1|A.equals("")) {
            Log.e("提交后首次进入无答案","!!!!");
        }else {
            Map<String,String> map1 = new HashMap<>();
            String[] B= A.split("★★");

            for (int j=0; j < B.length;j ++){
                String[] C = B[j].split("§№§");
                for (int k=0; k < C.length;k ++) {
                    // 题号与答案以“〓”分隔
                    String[] D = C[k].split("〓");

                    for (int l=0; l < D.length;l ++) {
                        if (D.length == 1) {
                            map1.put(D[0],"");
                            map.setMap(map1);
                        } else {
                            map1.put(D[0],D[1]);
                            map.setMap(map1);
                        }
                    }
                }
            }
        }
        return map;
    }

    // 根据已保存的答案设置题目的作答标记（1已答 0未答）
    public static void Partition(SerializableMap sign,BeanTestCard mCardData,int bigPosition,int adaPosition){
        Log.e("pop分割显示",mCardData.getData().get(bigPosition).getTmname());

        // Scans every entry for the key equal to the item's tmid; items with no matching key keep
        // their previous sign. Outside "阅读分析" any non-empty value sets sign 1 and ends the scan.
        // For reading items the value is split on "§№§" and sign becomes 1 once a part has text
        // after "〓"; e.g. "r1〓§№§r2〓B" gives "r1" → 0, then "r2","B" → 1.
        Iterator<Map.Entry<String,String>> iter2 = sign.getMap().entrySet().iterator();
        while (iter2.hasNext()) {
            Map.Entry<String,String> entry2 = iter2.next();
            Object key2 = entry2.getKey();
            Log.e("TMID",mCardData.getData().get(bigPosition).getData().get(adaPosition).getTmid()+"||"+key2.toString());
            if (!mCardData.getData().get(bigPosition).getTmname().equals("阅读分析")&mCardData.getData().get(bigPosition).getData().get(adaPosition).getTmid().equals(key2.toString())){
                if(!sign.getMap().get(key2).toString().equals("")){
                    mCardData.getData().get(bigPosition).getData().get(adaPosition).setSign(1);
                    break;
                }else {
                    mCardData.getData().get(bigPosition).getData().get(adaPosition).setSign(0);
                }
            }else if (mCardData.getData().get(bigPosition).getData().get(adaPosition).getTmid().equals(key2.toString())){
                if(!sign.getMap().get(key2).equals("")){
                    String[] s2 = sign.getMap().get(key2).split("§№§");
                    for(int k = 0;k<s2.length;k++){
                        String[] s3 =s2[k].split("〓");
                        if (s3.length!=1){
                            mCardData.getData().get(bigPosition).getData().get(adaPosition).setSign(1);
                            break;
                        }else {
                            mCardData.getData().get(bigPosition).getData().get(adaPosition).setSign(0);
                        }
                    }
                }else {
                    mCardData.getData().get(bigPosition).getData().get(adaPosition).setSign(0);
                }
            }
        }
    }

}
