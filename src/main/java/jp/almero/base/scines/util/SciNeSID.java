package jp.almero.base.scines.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.almero.base.scines.DataType;

/**
 * SciNeS IDの持つ構成に基づいてIDの操作をする
 *
 */
public class SciNeSID {
    /** 企画IDの番号桁数 */
    public static final String PROJECTID_NUM_LENGTH = "5";
    /** クラスIDの番号桁数 */
    public static final String CLASSID_NUM_LENGTH = "6";
    /** インスタンスIDの番号桁数 */
    public static final String INSTANCEID_NUM_LENGTH = "12";

    /**
     * idTypeは内容がなんであるか示している
     */
    public enum IdType {
        /**
         * 企画ID
         */
        PROJECT,
        /**
         * クラスID
         */
        CLASS,
        /**
         * プロパティID
         */
        PROPERTY,
        /**
         * インスタンスID
         */
        INSTANCE,
        /**
         * プロパティインスタンスID
         */
        PROPERTYINSTANCE,
        /**
         * 不明
         */
        OTHERS
    }

    /**
     * Project/Class/PropertyID, InsatceID, PropertyInstanceの何れか。
     */
    String id;

    /**
     * idTypeは内容がなんであるか示している
     */
    IdType idType = IdType.OTHERS;

    /**
     * 引数のIDが短いIDかどうかを示す
     */
    boolean isShortId = false;
    /**
     * 企画ID
     */
    String projectId;
    /**
     * 企画/クラス/プロパティID
     */
    String rioid;
    /**
     * インスタンスID
     */
    String instanceId;

    /**
     * URIで file パラメータが指定されていた場合の extension
     */
    String fileExt = "";

    /**
     * IDがURLで与えられた場合のドメイン (プロトコル://ホスト)。URLでない場合はnull
     */
    String scinesDomain = null;


    /**
     * デフォルトのコンストラクタ
     */
    public SciNeSID() {

    }

    /**
     * 企画ID、クラスID、プロパティID、インスタンスIDから引数のIDの種類を自動判別して
     * ると同時にID関連のアクセサを取得する
     *
     * <ul>
     * <li>文字列変換、短IDから長ID(フォーマルID)への変換も実行する</li>
     * </ul>
     *
     * @param id 変換・参照したいSciNeS ID (長ID or 短ID, ns:id形式）
     * @throws Exception 例外発生
     */
    public SciNeSID(String id) throws Exception {
        if (id == null) {
            throw new Exception("ID is null.");
        }

        try {
            URL url = new URL(id);
            // The port and path are dropped; only protocol and host are kept. Strings with an
            // unknown scheme, such as "ns:id", make URL throw and are handled as plain IDs below.
            this.scinesDomain = url.getProtocol() + "://" + url.getHost();
            String fid = url.getFile();

            // Only the text after the last "/" is kept, so a URL ending in "/" yields an empty ID
            // that classifies as OTHERS.
            fid = fid.substring(fid.lastIndexOf("/") + 1);
            init(fid);
        } catch (MalformedURLException ex) {
            this.scinesDomain = null;
            init(id);
        }
    }

    //-------------------------------------------------------------------------
    // 文字列変換及びURIの取得のためのメソッド群
    //-------------------------------------------------------------------------

    /**
     * SwfIDに対応するURIを文字列で返す
     *
     * @return SciNeS名前空間のIDカノニカル表現にあたるドキュメントURI(URL)
     * @throws Exception 例外発生
     */
    public String getURI() throws Exception {
        return getURI(null);
    }


    /**
     * getURI の RDF 用 法 (URI は uriDomain のものを使うが, item の代わりに sw/rdf/short-ID を使う)
     * @param uriDomain uriのドメインを指定したい場合に指定する
     * @param serverDomain 本サーバ把握用(URIとして使わない)
     * @return SciNeS名前空間のIDカノニカル表現にあたるドキュメントURI(URL)
     * @throws Exception 例外発生
     */
    public String getRDFURI(String uriDomain, String serverDomain) throws Exception {
        // With no domain taken from a URL, serverDomain is required. When the ID's domain equals
        // uriDomain, serverDomain takes its place; otherwise the ID's own domain is kept.
        if (this.scinesDomain == null) { 
            if (serverDomain == null) {
                throw new Exception("Domain error: SciNeS Server Domain is not defined.");
            }
            return serverDomain + "/sw/rdf/" + this.getShortId();
        } else if (this.scinesDomain.equals(uriDomain)) {
            return serverDomain + "/sw/rdf/" + this.getShortId();
        } else {
            return this.scinesDomain + "/sw/rdf/" + this.getShortId();
        }
    }


    /**
     * SwfIDに対応するURIを文字列で返す
     *
     * @param uriDomain uriのドメインを指定したい場合に指定する
     * @return SciNeS名前空間のIDカノニカル表現にあたるドキュメントURI(URL)
     * @throws Exception 例外発生
     */
    public String getURI(String uriDomain) throws Exception {
        // uriDomain is used only when the ID was not given as a URL; otherwise the URL's domain
        // always wins.
        if (this.scinesDomain == null) { 
            if (uriDomain == null) {
                throw new Exception("Domain error: SciNeS Domain is not defined.");
            }
            return uriDomain + "/item/" + this.getShortId();
        } else {

            return this.scinesDomain + "/item/" + this.getShortId();
        }
    }

    /**
     * 指定ドメインに応じたIDのカノニカル表現を返す
     *
     * @param domain 比較するドメインまたはnull
     * @return domainがnull、IDがURLで与えられていない、またはIDのドメインと一致する場合は短ID、それ以外は IDのドメイン + "/item/" + 短ID
     */
    public String getCanonicalID(String domain) {
        // A null domain always yields the bare short ID, whatever domain the ID came from. An ID
        // not given as a URL has no domain of its own and also yields the bare short ID.
        if (domain == null) {
            return this.getShortId(); 
        } else if (domain.equals(this.scinesDomain) || this.scinesDomain == null) {
            return this.getShortId();
        } else {
            return this.scinesDomain + "/item/" + this.getShortId();
        }
    }

    /**
     * 企画ID、クラスID、プロパティID、インスタンスIDから引数のIDの種類を自動判別し
     * ると同時にID関連のフィールドを初期化する
     *
     * <ul>
     *  <li>"^" または "~" 以降はファイル拡張部分として分離する</li>
     *  <li>短IDは長IDへ変換する</li>
     *  <li>名前空間は除去する</li>
     * </ul>
     *
     * @param id SciNeS ID(名前空間付きも可)
     */
    private void init(String id) {
        // "^" takes precedence over "~" when both appear, and the other character stays inside the
        // suffix. For example, "crib23s4i~files~base.JPG" gives id "crib23s4i" and fileExt
        // "~files~base.JPG". A separator with nothing after it is not split, because split drops
        // trailing empty parts.
        if (id != null && (id.contains("^") || id.contains("~"))) {
            String spliter = "^";
            int index = id.indexOf(spliter) ;
            if (index < 0) {
                 spliter = "~";
            }
            String strArr[] = id.split(Pattern.quote(spliter));
            if (strArr.length > 1) {
                id = strArr[0];
                for (int i = 1; i < strArr.length; i++) {
                    this.fileExt += spliter + strArr[i];
                }
            }
        }

        // Short-to-long conversion runs before the namespace is removed and after the file suffix
        // is split off, so the suffix never reaches createFormalId.
        if (isShortId(id)) {
            id = createFormalId(id);
            this.isShortId = true;
        }

        id = removeNamespaceFromId(id);

        //各種IDを初期化
        String[] ids = initProjectClassInstanceId(id);
        this.projectId = ids[0];
        this.rioid = ids[1];
        this.instanceId = ids[2];
        // initPrimaryId must run after the three fields are set, and initIdType after this.id,
        // because initIdType reads the leading character of this.id.
        this.id = initPrimaryId();
        this.idType = initIdType();
    }


    /**
     * コンストラクタ。
     * 企画ID、クラスID、プロパティID、インスタンスIDを利用して関連アクセサを取得する
     * idTypeも自動取得する
     *
     * <ul>
     *  <li>短・長IDの変換はしない</li>
     * </ul>
     * @param projectId 企画IDまたはnull
     * @param rioid クラスIDまたはnull
     * @param instanceId インスタンスIDまたはnull
     */
    public SciNeSID(String projectId, String rioid, String instanceId) {
        this.projectId = projectId;
        this.rioid = rioid;
        this.instanceId = instanceId;

        //各種IDを初期化
        this.id = this.initPrimaryId();
        this.idType = this.initIdType();
    }


    /**
     * IDのタイプを取得する。
     * idTypeは内容がなんであるか示している
     *
     * @return idType
     */
    public IdType getIdType() {
        return this.idType;
    }

    /**
     * IDを取得する。
     *
     * @return ID (長ID)
     */
    public String getId() {
        return this.id;
    }

    /**
     * このプロジェクトのIDを返す
     *
     * @return ProjectId
     */
    public String getProjectId() {
        return this.projectId;
    }


    /**
     * このインスタンスに関係するクラス（プロパティインスタンスの場合はプロパティそのもの）
     * のプロジェクトIDを返す
     *
     * @return 企画IDまたはインスタンスに関係するクラス（プロパティインスタンスの場合はプロパティそのもの）のプロジェクトID
     */
    public String getClassProjectId() {
        // projectIdとrioidの企画部分が一致しない場合があるため、rioidから取り直す
        String result = this.projectId;
        // Only instance and property-instance IDs are re-parsed; for other types the stored
        // projectId is returned.
        if (this.isInstanceId() || this.isPropertyInstanceId()) {
            try {
                result = new SciNeSID(this.rioid).getProjectId();
            } catch (Exception ex) {
                //変換漏れ
            }
        }
        return result;
    }


    /**
     * クラスID又はプロパティIDを取得する。
     *
     * @return rioid (長ID)
     */
    public String getClassOrPropertyId() {
        return this.rioid;
    }

    /**
     * インスタンスIDを取得する。
     *
     * @return instanceId (ID)
     */
    public String getInstanceId() {
        return this.instanceId;
    }

    /**
     * 企画ID を持っているかどうかのフラグを取得する
     * @return 企画ID の有無
     */
    public boolean hasProjectId() {
        return this.projectId != null;
    }

    /**
     * クラスID又はプロパティIDを持っているかどうかのフラグを取得する
     * @return クラスID又はプロパティID の有無
     */
    public boolean hasClassOrPropertyId() {
        return this.rioid != null;
    }

    /**
     * インスタンスIDを持っているかどうかのフラグを取得する
     * @return インスタンスID の有無
     */
    public boolean hasInstanceId() {
        return this.instanceId != null;
    }


    //-------------------------------------------------------------------------
    // 短IDの取得及びIDの種類の判定
    //-------------------------------------------------------------------------

    /**
     * このインスタンスの保持するIDの短いIDの文字列を取得する
     * @return 短ID
     */
    public String getShortId() {
        String result = null;
        // A null id gives a null short ID.
        if (this.id != null) {
            result = createShortId(this.id);
        }
        return result;
    }


    /**
     * 入力されたIDが短いIDであるかどうかを判定する
     *
     * @return boolean
     */
    public boolean isShortId() {
        return this.isShortId;
    }


    /**
     * IDから導き出したIDの種類をフラグで返す (IDType.PROJECT へのショートカット) <br>
     *
     * @return IDタイプは企画IDかどうかのフラグ
     */
    public boolean isProjectId() {
        return IdType.PROJECT.equals(this.idType);
    }

    /**
     * IDから導き出したIDの種類をフラグで返す (IDType.CLASS へのショートカット) <br>
     *
     * @return IDタイプはクラスIDかどうかのフラグ
     */
    public boolean isClassId() {
        return IdType.CLASS.equals(this.idType);
    }

    /**
     * IDから導き出したIDの種類をフラグで返す (IDType.PROPERTY へのショートカット) <br>
     *
     * @return IDタイプはプロパティIDかどうかのフラグ
     */
    public boolean isPropertyId() {
        return IdType.PROPERTY.equals(this.idType);
    }

    /**
     * IDから導き出したIDの種類をフラグで返す (IDType.INSTANCE へのショートカット) <br>
     *
     * @return IDタイプはインスタンスIDかどうかのフラグ
     */
    public boolean isInstanceId() {
        return IdType.INSTANCE.equals(this.idType);
    }

    /**
     * IDから導き出したIDの種類をフラグで返す (IDType.PROPERTYINSTANCE へのショートカット) <br>
     *
     * @return IDタイプはプロパティインスタンスIDかどうかのフラグ
     */
    public boolean isPropertyInstanceId() {
        return IdType.PROPERTYINSTANCE.equals(this.idType);
    }

    /**
     * IDから導き出したIDの種類をフラグで返す (IDTYPE.OTHERS へのショートカット) <br>
     *
     * @return IDタイプはその他かどうかのフラグ
     */
    public boolean isOthersId() {
        return IdType.OTHERS.equals(this.idType);
    }

    /**
     * このインスタンスの保持する企画IDの短いIDの文字列を取得する
     * @return 企画IDの短ID
     */
    public String getProjectShortId() {
        return createShortId(this.projectId);
    }

    /**
     * このインスタンスの保持するIDの短いIDの文字列を取得する
     * @return 短ID
     */
    public String getClassShortId() {
        return createShortId(this.rioid);
    }

    /**
     * このインスタンスの保持するインスタンスIDの短いIDの文字列を取得する
     * @return インスタンスIDの短ID
     */
    public String getInstanceShortId() {
        return createShortId(this.instanceId);
    }

    //-------------------------------------------------------------------------
    // 以下、private メソッド群
    //-------------------------------------------------------------------------

    /**
     * 引数のIDを元に、対応するproject/class/instanceIdを設定する
     * project/class/instanceIdが存在しない場合はnullを返す。<br>
     *
     * <br>
     * [Java文法レベルのMemo] <br>
     * Javaには多値関数が無く、戻り値に配列を使う事で多値を模倣する
     * ("String projectId, classId, instanceId = getProjectClassInstanceId(id);"のようなことはできない)
     * <br>
     *
     * @param id 文字列のID
     * @return projectId, classId, instanceId (配列に入れて返す)
     */
    private String[] initProjectClassInstanceId(String id) {
        String[] result = new String[3];
        String projectId = null;
        String rioid = null;
        String instanceId = null;
        // Order matters. A project ID is tested first, then a bare class or property ID, then an
        // instance ID. Each check uses String.matches, so the whole string must fit; an instance
        // ID never passes the class check.
        if (checkIsProjectId(id)) {
            projectId = id;
        } else if (checkIsRIOID(id) || checkIsRIPID(id)) {
            //RIOIDの場合
            projectId = cutProjectIdNumFromId(id);
            rioid = id;
        } else if (checkIsInstanceId(id)) {
            //インスタンスIDの場合
            projectId = cutProjectIdNumFromId(id);
            rioid = cutRioidFromInstanceId(id);
            instanceId = id;
        } else if (id != null && id.contains("new|")) {
            //new|が含まれている場合は
            rioid = id.substring(id.lastIndexOf("|") + 1);
            projectId = cutProjectIdNumFromId(rioid);
            instanceId = id;
        }
        result[0] = projectId;
        result[1] = rioid;
        result[2] = instanceId;
        return result;
    }

    /**
     * 保持しているIDの内、最も主要なIDを取り出す。<br>
     *
     * @return id
     */
    private String initPrimaryId() {
        String result = null;
        if (this.hasInstanceId()) {
            result = instanceId;
        } else if (this.hasClassOrPropertyId()) {
            result = rioid;
        } else if (this.hasProjectId()) {
            result = projectId;
        }
        // fileExt is appended, so the primary ID keeps any "^" or "~" suffix split off in init.
        // With no ID at all the primary ID stays null.
        return result == null ? null : result + this.fileExt;
    }

    /**
     * 企画or/クラスor/プロパティor/インスタンスor/プロパティインスタンスを判定する。<br>
     *
     * <ul>
     *  <li>P***IDはインスタンスorプロパティ</li>
     * </ul>
     *
     * @return idType
     */
    private IdType initIdType() {
        IdType idType;
        if (this.hasInstanceId()) {
            // A leading "P" separates property IDs from class IDs; a project ID is never tested
            // for it.
            if(this.id.startsWith("P")) {
                idType = IdType.PROPERTYINSTANCE;
            } else {
                idType = IdType.INSTANCE;
            }
        } else if (this.hasClassOrPropertyId()) {
            if(this.id.startsWith("P")) {
                idType = IdType.PROPERTY;
            } else {
                idType = IdType.CLASS;
            }
        } else if (this.hasProjectId()) {
            idType = IdType.PROJECT;
        } else {
            idType = IdType.OTHERS;
        }
        return idType;
    }
    /**
     * 与えられたIDの名前空間を削除して返す
     *
     * @param id wfd:**のような名前空間付きメンバID
     * @return IDをシリアライズした文字列から名前空間を除去して文字列として返す
     */
    private String removeNamespaceFromId(String id) {
        // A colon at position 0 is not treated as a namespace. For example, "wfd:CRIB00139U000001"
        // becomes "CRIB00139U000001". If the prefix is not alphanumeric the pattern fails and ""
        // is returned. Characters after the first non-alphanumeric, non-hyphen character are
        // dropped.
        if (id != null && id.indexOf(":") > 0) {
            //名前空間付きの場合は前部分を取り除く
            String exp = "^[a-zA-Z0-9]+:([a-zA-Z0-9\\-]+)";
            return getGroup1FromRexexp(exp, id);
        } else {
            return id;
        }
    }


    //-------------------------------------------------------------------------
    // 以下、チェックメソッドとして機能する private メソッド群
    //-------------------------------------------------------------------------

    /**
     * RegExpの最初のGroup(group(1))を返す
     * @param exp 正規表現
     * @param value 判定対象文字列
     * @return property 入力されたstringからregExpを用いてgroup(1)を抽出する
     */
    private static String getGroup1FromRexexp(String exp, String value) {
        // A null value and a failed match both give "", never null.
        if (value == null) {
            return "";
        }
        Pattern pat = Pattern.compile(exp);
        Matcher mat = pat.matcher(value);
        String result = "";
        if (mat.find()) {
            result = mat.group(1);
        }
        return result;
    }



    /**
     * 入力されたIDが企画IDであるかどうかを判定する
     * ^([A-Z]+[0-9]{5})\$
     *
     * @param id 対象ID
     * @return boolean
     */
    private boolean checkIsProjectId(String id) {
        if (id == null) {
            return false;
        }
        String pn = PROJECTID_NUM_LENGTH;
        // Upper-case letters followed by exactly five digits, such as "RIB00139".
        String exp = "^([A-Z]+[0-9]{" + pn + "})$";
        //pattern setting
        return id.matches(exp);
    }

    /**
     * 入力されたIDがRIOIDであるかどうかを判定する
     * REGEXP: ^C[A-Z]+[0-9]{5}[S|U][0-9]{6}
     *
     * @param target 対象ID
     * @return boolean
     */
    private boolean checkIsRIOID(String target) {
        if (target == null) {
            return false;
        }
        target = removeNamespaceFromId(target);
        String pn = PROJECTID_NUM_LENGTH;
        String cn = CLASSID_NUM_LENGTH;
        String exp = "^C[A-Z]+[0-9]{" + pn + "}[S|U][0-9]{" + cn + "}";
        return target.matches(exp);
    }

    /**
     * 入力されたIDがRIPIDであるかどうかを判定する
     * REGEXP: ^P[A-Z]+[0-9]{5}[S|U][0-9]{6}
     *
     * @param target 対象ID
     * @return boolean
     */
    private boolean checkIsRIPID(String target) {
        if (target == null) {
            return false;
        }
        target = removeNamespaceFromId(target);
        String pn = PROJECTID_NUM_LENGTH;
        String cn = CLASSID_NUM_LENGTH;
        String exp = "^P[A-Z]+[0-9]{" + pn + "}[S|U][0-9]{" + cn + "}";
        return target.matches(exp);
    }



    /**
     * 入力されたIDがインスタンスIDであるかどうかを判定する
     * REGEXP: ^[CP][A-Z]+[0-9]{5}[S|U][0-9]{6}-[A-Z]+[0-9]{5}[S|U]([0-9]{12})
     * @param target 対象ID
     * @return boolean
     */
    private boolean checkIsInstanceId(String target) {
        if (target == null) {
            return false;
        }
        target = removeNamespaceFromId(target);
        String pn = PROJECTID_NUM_LENGTH;
        String cn = CLASSID_NUM_LENGTH;
        String in = INSTANCEID_NUM_LENGTH;
        String exp = "^[CP][A-Z]+[0-9]{" + pn + "}[S|U][0-9]{" + cn + "}-[A-Z]+[0-9]{" + pn + "}[S|U]([0-9]{" + in + "})";
        return target.matches(exp);
    }

    /**
     * 入力されたIDが短いIDであるかどうかを判定する
     * @param id 対象ID
     * @return boolean
     */
    private boolean isShortId(String id) {
        boolean result = false;
        if (this.checkIsShortProjectId(id)
            || this.checkIsShortRIOID(id)
            || this.checkIsShortRIPID(id)
            || this.checkIsShortInstanceId(id)) {
                result = true;
        }
        return result;
    }

    /**
     * 入力されたIDが短い企画IDであるかどうかを判定する
     * ^([a-z]+[0-9]{1,5}i?)\$
     * @param id 対象ID
     * @return boolean
     */
    private boolean checkIsShortProjectId(String id) {
        if (id == null) {
            return false;
        }
        String pn = PROJECTID_NUM_LENGTH;
        // Short forms are lower case, carry unpadded numbers of one up to the full width, and may
        // end in "i".
        String exp = "^([a-z]+[0-9]{1," + pn + "}i?)$";
        //pattern setting
        return id.matches(exp);
    }

    /**
     * 入力されたIDが短いIDであるかどうかを判定する
     * REGEXP: ^c[a-z]+[0-9]{1,5}[s|u][0-9]{1,6}i?$
     * @param target 対象ID
     * @return boolean
     */
    private boolean checkIsShortRIOID(String target) {
        if (target == null) {
            return false;
        }
        target = removeNamespaceFromId(target);
        String pn = PROJECTID_NUM_LENGTH;
        String cn = CLASSID_NUM_LENGTH;
        String exp = "^c[a-z]+[0-9]{1," + pn + "}[s|u][0-9]{1," + cn + "}i?$";
        return target.matches(exp);
    }

    /**
     * 入力されたIDが短いIDであるかどうかを判定する
     * REGEXP: ^p[a-z]+[0-9]{1,5}[s|u][0-9]{1,6}i?$
     *
     * @param target 対象ID
     * @return boolean
     */
    private boolean checkIsShortRIPID(String target){
        if (target == null) {
            return false;
        }
        target = removeNamespaceFromId(target);
        String pn = PROJECTID_NUM_LENGTH;
        String cn = CLASSID_NUM_LENGTH;
        String exp = "^p[a-z]+[0-9]{1," + pn + "}[s|u][0-9]{1," + cn + "}i?$";
        return target.matches(exp);
    }


    /**
     * 入力されたIDが短いIDであるかどうかを判定する
     * REGEXP: ^[cp][a-z]+[0-9]{1,5}[s|u][0-9]{1,6}-?[a-z]+[0-9]{1,5}[s|u][0-9]{1,12}i?$
     *
     * @param target 対象ID
     * @return boolean
     */
    private boolean checkIsShortInstanceId(String target){
        if (target == null) {
            return false;
        }
        target = removeNamespaceFromId(target);
        String pn = PROJECTID_NUM_LENGTH;
        String cn = CLASSID_NUM_LENGTH;
        String in = INSTANCEID_NUM_LENGTH;
        // The hyphen between class and instance parts is optional in short form, since
        // createShortId removes it.
        String exp = "^[cp][a-z]+[0-9]{1,"+ pn + "}[s|u][0-9]{1," + cn + "}-?[a-z]+[0-9]{1," + pn + "}[s|u][0-9]{1," + in + "}i?$";
        return target.matches(exp);
    }



    //-------------------------------------------------------------------------
    // 以下、文字列変換メソッド群
    //-------------------------------------------------------------------------

    /**
     * 長いIDから、短いID文字列を作成する
     * REGEXP: ([a-zA-Z]+)0*([1-9][0-9]*|0)
     * @param id 長ID
     * @return shortId
     */
    private String createShortId(String id) {
        if (id == null) {
            return null;
        }
        //対して長くも無いが使う時だけ生成
        Pattern p = Pattern.compile("([a-zA-Z]+)0*([1-9][0-9]*|0)");
        Matcher m = p.matcher(id);
        // Leading zeros are stripped from each number that follows letters, while an all-zero
        // number keeps one "0". Hyphens are removed and "i" is appended. For example,
        // "CRIB00139U000001" becomes "crib139u1i".
        return m.replaceAll("$1$2").toLowerCase().replace("-", "") + "i";
    }


    //-------------------------------------------------------------------------
    // 以下、文字列操作(static method)
    //-------------------------------------------------------------------------

    /**
     * どのような形のIDを入れても、フォーマルIDを返す
     *
     * @param id 対象ID
     * @return formalId
     * @throws Exception 例外発生
     */
    public static String convertToFormalID(String id) throws Exception {
        // Building the object first makes null input throw. Input that is not short, including
        // URLs and namespaced IDs, is returned as given.
        SciNeSID sid = new SciNeSID(id);
        if (sid.isShortId(id)) {
            return createFormalId(id);
        } else {
            return id;
        }
    }

    /**
     * 短いID文字列から通常のID文字列を生成する
     *
     * @param shortId 対象ID
     * @return formalId
     */
    private static String createFormalId(String shortId) {
        int i = shortId.indexOf("~");
        String fileId = "";

        if (i > -1) {
            fileId = shortId.substring(i);
            shortId = shortId.substring(0, i);
        }

        shortId = shortId.replace("-", "");

        // The "i" is stripped before digit runs are found, so the last run ends the string and
        // nothing is lost when appendTail is not called.
        if (shortId.charAt(shortId.length() - 1) == 'i')
            shortId = shortId.substring(0, shortId.length() - 1);

        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(shortId);
        StringBuffer sb = new StringBuffer();
        // 数字部分を出現順に 企画番号(5桁)、クラス番号(6桁)、企画番号(5桁)、インスタンス番号(12桁) としてゼロ埋めする
        int c = 0;

        while (m.find()) {
            String num = m.group();

            // Runs are padded by position: the first and third to five digits, the second to six
            // digits followed by "-", the fourth to twelve digits. Further runs are left unpadded.
            if (c == 0 || c == 2   ) { //  5: 企画番号
                final String pn = PROJECTID_NUM_LENGTH;
                num = String.format("%0" + pn + "d", Integer.parseInt(num));

            } else if (c == 1) {       //  6: クラス番号
                final String cn = CLASSID_NUM_LENGTH;
                num = String.format("%0" + cn + "d", Integer.parseInt(num));
                num += "-";
            } else if (c == 3) {        // 12: インスタンス番号
                final String in = INSTANCEID_NUM_LENGTH;
                num = String.format("%0" + in + "d", Long.parseLong(num));
            }

            m.appendReplacement(sb, num);
            c++;
        }
        String formalId = sb.toString().toUpperCase();
        // A class ID leaves the "-" added after the class number at the end, and it is removed
        // here. For example, "crib23s4" becomes "CRIB00023S000004".
        if (formalId.charAt(formalId.length() - 1) == '-') {
            formalId = formalId.substring(0, formalId.length() - 1);
        }
        return formalId + fileId;
    }

    /**
     * 引数idから企画番号部分(数値部分)を切り抜く
     * @param id 対象ID
     * @return id
     */
    private String cutProjectIdNumFromId(String id){
        String pn = PROJECTID_NUM_LENGTH;
        String exp;
        // For class, property and instance IDs the leading "C" or "P" is skipped. For example,
        // "CRIB00139U000001" gives "RIB00139". Other input gives the letters plus five digits, or
        // "" when there is no match.
        if (checkIsRIOID(id)
              || checkIsInstanceId(id)
              || checkIsRIPID(id)) {
            //RIOIDの場合
            exp ="^[CcPp]([a-zA-Z]*[0-9]{" + pn + "})";
        } else {
            exp ="^([a-zA-Z]*[0-9]{" + pn + "})";

        }
        return getGroup1FromRexexp(exp, id);
    }


    /**
     * インスタンスIDからrioidを切り抜く
     * REGEXP: ^([cCpP][a-zA-Z]+[0-9]{5}[S|U|s|u][0-9]{6})-[a-zA-Z]+[0-9]{5}[S|U|s|u][0-9]{12}
     * @param instanceId インスタンスID
     * @return id
     */
    private String cutRioidFromInstanceId(String instanceId){
        String pn = PROJECTID_NUM_LENGTH;
        String cn = CLASSID_NUM_LENGTH;
        String in = INSTANCEID_NUM_LENGTH;
        //CI02540002のようなIDがあるから、URIに対応するためにInstanceの英大文字小文字を区別しない
        String exp = "^([cCpP][a-zA-Z]+[0-9]{" + pn + "}[S|U|s|u][0-9]{" + cn + "})-[a-zA-Z]+[0-9]{" + pn + "}[S|U|s|u][0-9]{" + in + "}";
        return getGroup1FromRexexp(exp, instanceId);
    }


    //-------------------------------------------------------------------------
    // error handling
    //-------------------------------------------------------------------------

    /**
     * Get DataType of passed id.
     * @param id ID (long or short)
     * @return DataType (enumrated, defined in jp.almero.base.scines)
     * @throws Exception 例外発生
     */
    public static DataType getDataType(String id) throws Exception {
        SciNeSID scinesID = new SciNeSID(id);
        switch(scinesID.getIdType()){
            case PROJECT: return DataType.Project;
            case CLASS: return DataType.Class;
            case PROPERTY: return DataType.Property;
            case INSTANCE: return DataType.Instance;
            // A property instance maps to Statement. OTHERS has no DataType and throws.
            case PROPERTYINSTANCE: return DataType.Statement;
            default: throw new Exception("id is not valid");
        }
    }
}
