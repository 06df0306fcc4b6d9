/*
 * Integer constants naming error conditions, grouped by the edit or delete operation they belong
 * to (NAS clients, realms, groups, users, EAP, policies, storage), plus two general codes. Values
 * are spaced out in blocks per operation so related codes sit near each other. Nothing in the
 * class makes the values unique, so callers should compare against these constants rather than
 * literals.
 */
package error;

public class ErrorCode {
	/**
	 * General codes not tied to any one operation.
	 */
	public static final int SERVERERROR = 1;
	public static final int FIELDEMPTY = 2;
	public static final int NASClientEdit_NAMEEXISTS = 10;
	public static final int NASClientEdit_FIELDEMPTY = 20;
	public static final int NASClientEdit_OTHER = 30;
	public static final int NASClientDelete_NONEXIST = 35;
	public static final int NASClientDelete_SERVERERROR = 40;
	public static final int NASClientDelete_OTHER = 45;
	public static final int RealmNameDelete_NONEXIST = 50;
	public static final int RealmNameDelete_SERVERERROR = 50;
	public static final int RealmNameDelete_OTHER = 50;
	public static final int RealmEdit_FIELDEMPTY = 55;
	public static final int RealmEdit_NOREALMS = 60;
	public static final int RealmEdit_NAMEEXISTS = 65;
	public static final int RealmEdit_REALMEXISTS = 67;
	public static final int RealmEdit_OTHER = 70;
	public static final int GroupEdit_OTHER = 80;
	public static final int GroupEdit_NAMEEXISTS = 85;
	/**
	 * Numbered inside the group-edit block, between the group name and field-empty codes.
	 */
	public static final int UserEdit_NAMEEXISTS = 87;
	public static final int GroupEdit_FIELDEMPTY = 90;
	public static final int GroupEdit_NONEXIST = 95;
	public static final int GroupEdit_Delete_GROUPBUSY = 97;
	public static final int EAPEdit_OTHER = 100;
	public static final int PolicyEdit_OTHER = 110;
	public static final int PolicyEdit_NAMEEXISTS = 112;
	public static final int PolicyEdit_NONEXIST = 114;
	public static final int PolicyEdit_SERVER = 115;
	public static final int StorageEdit_OTHER = 120;
	public static final int StorageEdit_NAMEEXISTS = 122;
	public static final int StorageEdit_NONEXIST = 124;
	public static final int StorageEdit_SERVER = 125;


}
