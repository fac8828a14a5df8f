/*
 * Reads phone entries from the Android Contacts provider. getAllPhoneContacts returns ContactBean
 * objects, and addressListJSONArray returns name and mobile JSON objects. startLoadContacts runs
 * getAllPhoneContacts on an AsyncTask; onPostExecute then passes the list to parseContacts, which
 * drops duplicates into listContacts and calls the OnContactsLoad listener. getInstance lazily
 * builds one shared instance that uses the application context.
 */
package com.calvavel.module.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvavel.module.MainApplication;
import com.calvavel.module.module.ContactBean;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoService {

    /**
     * This column is requested along with the standard Phone columns. A null or empty value
     * becomes "#".
     */
    private static final String PHONE_BOOK_LABLE_FIRST_HEADLETTER = "phonebook_label";//首字母分组标签（A B C D ...）
    private static ContactInfoService mInstance;

    public List<ContactBean> listContacts = null;
    /**
     * getSearchContacts returns this list; within this class it is only created or emptied.
     */
    private List<ContactBean> mSearchContacts = null;
    private StringBuffer mFirstNoSearchResultInput = null;

    private AsyncTask<Object, Object, List<ContactBean>> mLoadTask = null;

    private Context context;

    public ContactInfoService(Context cxt) {
        context = cxt;
        initContactsHelper();
    }

    public static ContactInfoService getInstance() {
        if (mInstance == null)
            mInstance = new ContactInfoService(MainApplication.getIns());
        return mInstance;
    }

    /**
     * Replaces listContacts with a new list and adds one bean per phone-number row, ordered by
     * SORT_KEY_PRIMARY, so a contact with two numbers yields two beans.
     */
    public List<ContactBean> getAllPhoneContacts(Context cxt) {
        listContacts = new ArrayList<ContactBean>();
        //得到ContentResolver对象
        ContentResolver cr = cxt.getContentResolver();
        Cursor cursor = null;
        String[] projection;
        String sortOrder = "";
        String headLetterKey = PHONE_BOOK_LABLE_FIRST_HEADLETTER;
        sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;
        projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                PHONE_BOOK_LABLE_FIRST_HEADLETTER
        };

        cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                null, // WHERE clause.
                null, // WHERE clause value substitution
                sortOrder); // Sort order.

        // A null cursor or a query with no rows leaves the returned list empty.
        if (cursor != null && cursor.getCount() > 0) {
            int idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int pinyinColumn = cursor.getColumnIndex(headLetterKey);
            while (cursor.moveToNext()) {
                String strId = cursor.getString(idColumn);
                String number = cursor.getString(numberColumn);
                number = number == null ? "" : number;
                String name = cursor.getString(nameColumn);
                String pinyin = cursor.getString(pinyinColumn);
                pinyin = pinyin == null || pinyin.equals("") ? "#" : pinyin;
                // Example: "+86 138-0000-0000" loses its leading "+86" to give " 138-0000-0000".
                // The dashes are then removed, giving " 13800000000", and finally the space,
                // giving "13800000000".
                String newNumber = number.replaceAll("^(\\+86)", "");
                newNumber = newNumber.replaceAll("^(86)", "");
                newNumber = newNumber.replaceAll("-", "");//去掉"-"
                newNumber = newNumber.replaceAll("\\+", "");//去掉"+"
                newNumber = newNumber.replaceAll(" ", "");//去掉空格
                newNumber = newNumber.trim();
                ContactBean friend = new ContactBean(name);
                friend.setIconId(Integer.parseInt(strId));
                friend.setTitle(name);
                friend.setPhoneNum(newNumber);
                friend.setFirstHeadLetter(pinyin);
                listContacts.add(friend);
            }
        }

        if (cursor != null && cursor.isClosed() == false) {
            cursor.close();
        }

        return listContacts;
    }


    /**
     * Static variant that runs the same query but returns JSON objects. Unlike
     * getAllPhoneContacts, it removes no "+" signs other than a leading "+86".
     */
    public static JSONArray addressListJSONArray(Context cxt) {

        JSONArray addressList = new JSONArray();
        //得到ContentResolver对象
        ContentResolver cr = cxt.getContentResolver();
        Cursor cursor = null;
        String[] projection;
        String sortOrder = "";
        sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;
        projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                PHONE_BOOK_LABLE_FIRST_HEADLETTER
        };

        cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                null, // WHERE clause.
                null, // WHERE clause value substitution
                sortOrder); // Sort order.

        if (cursor != null && cursor.getCount() > 0) {
            int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String number = cursor.getString(numberColumn);
                number = number == null ? "" : number;
                String name = cursor.getString(nameColumn);
                String newNumber = number.replaceAll("^(\\+86)", "");
                newNumber = newNumber.replaceAll("^(86)", "");
                newNumber = newNumber.replaceAll("-", "");//去掉"-"
                newNumber = newNumber.replaceAll(" ", "");//去掉空格
                newNumber = newNumber.trim();
                JSONObject friend = new JSONObject();
                friend.put("name", name);
                friend.put("mobile", newNumber);
                addressList.add(friend);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return addressList;
    }

    public List<ContactBean> getSearchContacts() {
        return mSearchContacts;
    }

    /**
     * Empties the lists and the buffer in place when they already exist, and creates them
     * otherwise. It is called by the constructor and by each startLoadContacts call.
     */
    private void initContactsHelper() {
        if (listContacts == null)
            listContacts = new ArrayList<ContactBean>();
        else
            listContacts.clear();
        if (mSearchContacts == null)
            mSearchContacts = new ArrayList<ContactBean>();
        else
            mSearchContacts.clear();
        if (mFirstNoSearchResultInput == null)
            mFirstNoSearchResultInput = new StringBuffer();
        else
            mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
    }

    /**
     * Returns false without doing anything when a load is RUNNING; a PENDING task is not counted
     * as loading. Otherwise it resets state, starts the task and returns true.
     */
    public boolean startLoadContacts() {
        if (true == isLoading()) {
            return false;
        }
        // 初始化联系人信息辅助类
        initContactsHelper();
        mLoadTask = new AsyncTask<Object, Object, List<ContactBean>>() {

            @Override
            protected List<ContactBean> doInBackground(Object... arg0) {
                // Runs off the UI thread; onPostExecute, and so the listener callbacks, run on the
                // UI thread.
                return getAllPhoneContacts(context);
            }

            @Override
            protected void onPostExecute(List<ContactBean> result) {
                parseContacts(result);
                super.onPostExecute(result);
                mLoadTask = null;
            }
        }.execute();

        return true;
    }

    //解析读取到的联系人名单
    private void parseContacts(List<ContactBean> result) {
        // A null or empty result is reported as a failure; listContacts then holds the empty list
        // that getAllPhoneContacts made.
        if (result == null || result.size() < 1) {
            if (mOnContactsLoad != null) {
                mOnContactsLoad.onContactsLoadFailed();
            }
            return;
        }
        // result is the list getAllPhoneContacts filled, so the unique contacts go to a new one.
        listContacts = new ArrayList<ContactBean>();
        for (ContactBean contact : result) {
            // Duplicates are judged by ContactBean.equals. Each contains call scans the whole
            // list, so the cost grows with the square of the contact count.
            if (false == listContacts.contains(contact)) {
                listContacts.add(contact);
            }
        }
        if (mOnContactsLoad != null) {
            mOnContactsLoad.onContactsLoadSuccess();
        }

    }

    private boolean isLoading() {
        if (mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            return true;
        }
        return false;
    }

    public interface OnContactsLoad {
        void onContactsLoadSuccess();

        void onContactsLoadFailed();
    }

    /**
     * When this is null, loads finish without any callback, so it should be set before
     * startLoadContacts.
     */
    private OnContactsLoad mOnContactsLoad = null;

    public void setOnContactsLoad(OnContactsLoad contactsLoad) {
        this.mOnContactsLoad = contactsLoad;
    }
}
