/*
 * Keeps a most-recent-first list of remembered login accounts as Gson JSON in shared preferences,
 * with each password run through StringEncrypt before saving.
 */
package com.evderix.jcoplus.account.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evderix.jcoplus.account.bean.AccountBean;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringEncrypt;

import java.util.ArrayList;
import java.util.List;

public class RememberUtil {

    /**
     * Returns an empty list when nothing is stored or the stored string is empty.
     */
    public static List<AccountBean> getDataList(){
        List<AccountBean>list = new ArrayList<>();
        String jcoUpdateUserAndPassword = SharedPreferencesUtil.getJcoUpdateUserAndPassword();
        if(jcoUpdateUserAndPassword!=null&&!jcoUpdateUserAndPassword.equals("")){
            list = new Gson().fromJson(jcoUpdateUserAndPassword,new TypeToken <List<AccountBean>>(){}.getType());
        }
        return list;
    }

    /**
     * Changes the given list in place. With 10 distinct entries and a new account, the last entry
     * is dropped and the size stays 10. Re-saving an existing account removes its old entry first,
     * so nothing else is dropped.
     */
    public static void saveAccount(List<AccountBean>list,String accountText,String passwordText){
        AccountBean accountBean = new AccountBean();
        accountBean.setAccount(accountText);
        accountBean.setPassword(StringEncrypt.encodeToString(passwordText));
        for(int i = 0;i<list.size();i++){
            if(accountText.equals(list.get(i).getAccount())){
                list.remove(i);
                // Steps back so the element shifted into slot i is not skipped.
                i--;
            }
        }
        if(list.size()>=10){
            list.remove(list.size()-1);
        }
        list.add(0,accountBean);
        SharedPreferencesUtil.setJcoUpdateUserAndPassword(new Gson().toJson(list));
    }
}
