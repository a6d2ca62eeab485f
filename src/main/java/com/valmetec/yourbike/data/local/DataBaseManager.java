/*
 * SQLiteOpenHelper for the file yourbike.db at schema version 1, with two tables, user and club,
 * each keyed by an autoincrement _id. Reads go through a column array and a cursor loop that
 * builds models from column positions. Writes go through a ContentValues builder that lists every
 * column except _id, so inserts get a fresh id and updates keep it. The id returned by insert must
 * be stored on the model before update or delete can find the row.
 */
package com.valmetec.yourbike.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valmetec.yourbike.data.model.Club;
import com.valmetec.yourbike.data.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copies of the signed-in user (row id kept in prefs "isLogin") and of clubs, in SQLite.
 * Columns are listed in the order of the models' all-args constructors.
 */
public class DataBaseManager extends SQLiteOpenHelper {

    /**
     * Order matters: queryUsers reads these columns by index, 0 to 11, into the User constructor,
     * so a new column must be added here and in that call at the same position.
     */
    private static final String[] USER_COLUMNS = {"_id", "uid", "username", "password", "nickname",
            "head_icon", "sign", "sex", "height", "weight", "cid", "token"};
    /**
     * Read by index in listClubByCid into the Club constructor, so this order and that call must
     * change together.
     */
    private static final String[] CLUB_COLUMNS = {"_id", "cid", "name", "logo", "notice", "level",
            "group_id", "location", "owner_id", "is_recommend", "is_official", "create_time"};

    private final Context context;

    public DataBaseManager(Context context) {
        // The file is opened by the first getReadableDatabase or getWritableDatabase call, which
        // runs onCreate on a fresh install.
        super(context, "yourbike.db", null, 1);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, username TEXT, "
                + "password TEXT, nickname TEXT, head_icon TEXT, sign TEXT, sex INTEGER, height INTEGER, "
                + "weight INTEGER, cid TEXT, token TEXT)");
        db.execSQL("CREATE TABLE club (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, name TEXT, "
                + "logo TEXT, notice TEXT, level TEXT, group_id TEXT, location TEXT, owner_id TEXT, "
                + "is_recommend INTEGER, is_official INTEGER, create_time INTEGER)");
        // Indexes cid, the column that listClubByCid filters on.
        db.execSQL("CREATE INDEX club_cid ON club(cid)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Returns null when no row has this id. */
    public User findUserById(long id) {
        // _id is unique, so at most one row can match.
        List<User> users = queryUsers("_id = ?", String.valueOf(id));
        return users.isEmpty() ? null : users.get(0);
    }

    /** Returns null when no row has this server uid. */
    public User findUserByUid(String uid) {
        // Nothing keeps uid unique, so several rows can share it; the lowest _id wins.
        List<User> users = queryUsers("uid = ?", uid);
        return users.isEmpty() ? null : users.get(0);
    }

    /** Returns the new row id. */
    public long insertUser(User user) {
        // SQLiteDatabase.insert returns -1 when the row could not be inserted.
        return getWritableDatabase().insert("user", null, userValues(user));
    }

    /** Updates the row whose id is user.getId(). */
    public void updateUser(User user) {
        // When no row has this id, the update writes nothing and reports nothing.
        getWritableDatabase().update("user", userValues(user), "_id = ?", new String[]{String.valueOf(user.getId())});
    }

    /** First club row with this cid, or null. */
    public Club findClubByCid(String cid) {
        List<Club> clubs = listClubByCid(cid);
        return clubs.isEmpty() ? null : clubs.get(0);
    }

    /** Every club row with this cid, in insertion order. */
    public List<Club> listClubByCid(String cid) {
        List<Club> clubs = new ArrayList<>();
        // Sorted by _id, so the first element is the earliest inserted row.
        Cursor c = getReadableDatabase().query("club", CLUB_COLUMNS, "cid = ?", new String[]{cid}, null, null, "_id");
        while (c.moveToNext()) {
            // Indexes follow CLUB_COLUMNS: 0 is _id, and 9 to 11 are the integer columns.
            clubs.add(new Club(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getInt(9), c.getInt(10),
                    c.getInt(11)));
        }
        // Only the cursor is closed; the database stays open for the next call.
        c.close();
        return clubs;
    }

    public long insertClub(Club club) {
        return getWritableDatabase().insert("club", null, clubValues(club));
    }

    /** Updates the row whose id is club.getId(). */
    public void updateClub(Club club) {
        getWritableDatabase().update("club", clubValues(club), "_id = ?", new String[]{String.valueOf(club.getId())});
    }

    public void deleteClub(Club club) {
        // Matches on _id alone, so a club without a stored id deletes nothing.
        getWritableDatabase().delete("club", "_id = ?", new String[]{String.valueOf(club.getId())});
    }

    private List<User> queryUsers(String selection, String arg) {
        List<User> users = new ArrayList<>();
        // Sorted by _id, so the callers' first element is the earliest matching row.
        Cursor c = getReadableDatabase().query("user", USER_COLUMNS, selection, new String[]{arg}, null, null, "_id");
        while (c.moveToNext()) {
            users.add(new User(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getInt(7), c.getInt(8), c.getInt(9), c.getString(10),
                    c.getString(11)));
        }
        c.close();
        return users;
    }

    /**
     * Every column but _id is written, so on update a null field in the model replaces the stored
     * value with NULL.
     */
    private static ContentValues userValues(User user) {
        ContentValues values = new ContentValues();
        values.put("uid", user.getUid());
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("nickname", user.getNickname());
        values.put("head_icon", user.getHead_icon());
        values.put("sign", user.getSign());
        values.put("sex", user.getSex());
        values.put("height", user.getHeight());
        values.put("weight", user.getWeight());
        values.put("cid", user.getCid());
        values.put("token", user.getToken());
        return values;
    }

    /**
     * Like userValues, every column but _id is written, so a null model field clears the stored
     * value on update.
     */
    private static ContentValues clubValues(Club club) {
        ContentValues values = new ContentValues();
        values.put("cid", club.getCid());
        values.put("name", club.getName());
        values.put("logo", club.getLogo());
        values.put("notice", club.getNotice());
        values.put("level", club.getLevel());
        values.put("group_id", club.getGroup_id());
        values.put("location", club.getLocation());
        values.put("owner_id", club.getOwner_id());
        values.put("is_recommend", club.getIs_recommend());
        values.put("is_official", club.getIs_official());
        values.put("create_time", club.getCreate_time());
        return values;
    }
}
