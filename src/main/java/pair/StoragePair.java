/*
 * Converts between a parsed "user-storage" Pair tree and an editable object holding an optional
 * ID, a name and an ordered list of module names. The Pair constructor reads the __ID__, name and
 * every storage child, and toPair writes them back either as an ID-only key or as a full record.
 * createStorages builds one object for each user-storage child of a parent Pair, and findByName
 * searches such an array by exact name.
 */
package pair;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 为Pair结构的数据表示：
 * user-storage
 *    |-__ID__: (StorageID)
 *    |-name: (Name)
 *    |-storage: (存储模块1)
 *    |-storage: (......)
* @context: 用于系统中定义存储模块 的 类
 * <pre>
  * 操作规范：
  * StoragePair的ID是可有的，也可以是没有的。
  * 如果带有ID，这表示你在更改已有的数据。
 * </pre>
 */
public class StoragePair
{
    /** 存储模块的ID */
    protected String id;
    /** 存储模块的名字 */
    protected String name;
    /** 该存储模块所包括的所有Module的名字(向量), 每个字符串是一个Module的名字 */
    protected Vector modules = new Vector();
    
    /**
     * 构造函数，它获取一个简单的名字来建立他的结构。
     */
    public StoragePair(String name) {
        // A name is required because findByName and StoragePeer.add call equals on the stored
        // name.
        if(name == null)
            throw new IllegalArgumentException();
        this.name = name;
    }
    /**
     * 根据按照user-storage被解析之后的数据生成相应的对象
     */
    public StoragePair(Pair userStorage) {
        // Case is ignored here, so "User-Storage" is accepted; any other node name is rejected
        // before any field is set.
        if(!"user-storage".equalsIgnoreCase(userStorage.getName()))
            throw new IllegalArgumentException();
        // The __ID__ child is optional, but a missing name child makes the
        // findChild("name").getValue() call below throw a NullPointerException.
        Pair tmp;
        Pair[] tmps;
        /* -----获得userStorage的ID----- */
        if( (tmp = userStorage.findChild("__ID__")) != null )
            this.id = tmp.getValue();
        /* -----将userStorage的名字放入this----- */
        this.name = userStorage.findChild("name").getValue();
        /* -----将userStorage的模块名分别加入到本模块----- */
        tmps = userStorage.findAllChildren("storage");
        // Module names are appended in the order findAllChildren returns them, and repeated names
        // are kept because addModule does not check for them.
        for(int i = 0;i < tmps.length;i++)
            addModule(tmps[i].getValue());
    }
    /**
     * 设置该Storage的名字
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * 获得存储模块的名字.
     */
    public String getName() {
        return name;
    }
    /**
     * 获取该storage所有修饰的Module的名字
     */
    public Vector getModules() {
        // The live Vector is returned, so a caller's changes alter this object and what toPair
        // later writes.
        return modules;
    }
    /**
     * 将modname装入该Storage
     */
    public void addModule(String modname) {
        modules.addElement(modname);
    }
    /**
     * 按索引删除该Storage中的一个Module
     */
    public void removeModuleByIndex(int i) {
        // Later elements shift down by one; an index outside 0 to size-1 makes Vector throw
        // ArrayIndexOutOfBoundsException.
        modules.removeElementAt(i);
    }
    /**
     * 获取ID。
     */
    public String getID() {
        return id;
    }
    /**
     * 设置ID
     */
    public void setID(String ID) {
        id = ID;
    }
    /**
     * 将该存储模块转换为Pair
     * @param:(in)flag: 为true时只写ID，ID为null则返回null
     *                  为false时写ID(如果有)、逻辑名以及所有Module的名字
     */
    public Pair toPair(boolean flag) {
        /* -----如果flag = true, 则表示需要写ID, 但是如果本模块的ID为
         * -----null的情况，表示我们不需要该模块
         */
        if(flag && id == null)
            return null;
        /* -----构建新的user-storage表示----- */
        Pair ret = new Pair("user-storage", null);
        Pair child;
        // The ID is written in both modes when present. For example, id "7", name "disk" and
        // modules [a, b] with flag false give __ID__=7, name=disk, storage=a, storage=b; with flag
        // true only __ID__=7 is written.
        if(id != null)
            ret.addChild(new Pair("__ID__", id));
        /* ---------------------------------------------
         * 如果flag为false,则需要添加逻辑名，以及所有Module的名字
         * -----------------------------------------*/
        if(!flag) {
            ret.addChild(new Pair("name", name));
            for(Enumeration e = modules.elements();e.hasMoreElements();) {
                String modname = (String)e.nextElement();
                child = new Pair("storage", modname);
                ret.addChild(child);
            }//for
        }//if
        return ret;
    }
    /**
     * 将内容转换为字符串，同时给出结构信息，但是以字符串给出结果
     */
    public String toString() {
        // Vector.toString renders the modules as a bracketed list, for example "[a, b]".
        return new StringBuffer()
            .append("StoragePair: {id: ").append(id)
            .append(", name: ").append(name)
            .append(", modules: {")
            .append(modules.toString())
            .append("}}")
            .toString();
    }
    /**
     * 将p下所有user-storage子结构转换为StoragePair
     */
    public static StoragePair[] createStorages(Pair p) {
        Pair[] ps = p.findAllChildren("user-storage");
        // The result matches the children in count and order, and is an empty array when there are
        // none.
        StoragePair[] ret = new StoragePair[ps.length];
        for(int i = 0;i < ps.length;i++)
            ret[i] = new StoragePair(ps[i]);
        return ret;
    }
    /**
     * 按存储模块的名字查找，找不到返回null
     */
    public static StoragePair findByName(StoragePair[] sp, String name) {
        if(sp == null)
            return null;
        // The first match wins, and the comparison is case-sensitive, unlike the tag check in the
        // constructor.
        for(int i = 0;i < sp.length;i++)
            if(sp[i].getName().equals(name))
                return sp[i];
        return null;
    }
    /**
     * 判断该name对应的Module是否包括在该Storage中
     */
    public boolean containsModule(String name) {
        // Vector.contains uses equals, so the match is exact and case-sensitive.
        return modules.contains(name);
    }
}//StoragePair
