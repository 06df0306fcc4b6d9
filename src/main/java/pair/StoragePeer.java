/*
 * Edits the storage definitions held under the "root" tree of the shared RootPeer. It caches a
 * StoragePair array and a Module array parsed from that tree. deleteStorage, add and set each look
 * up names in the cache, send a Pair to RootPeer, then refresh both caches before checking the
 * result with TransactionPeer. They return 0 on success and an ErrorCode value for a missing or
 * duplicate name. They return SERVERERROR after recording lastError when the change reports an
 * error.
 */
package pair;

import error.ErrorCode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <pre>
 * 说明：StoragePeer具有全部的Storage的自我描述属性。这些属性用StoragePair表示
 * 整个类有两部分的操作
 * 一部分操作StoragePair为基础的Storage
 * 一部分操作Module为基础的模块
 * </pre>
 */
public class StoragePeer
{
    /** 树形结构的存储的描述结构的方式 */
    private Pair rootp;
    /** 当前模型中的所有存储结构，数组形式 */
    private StoragePair[] sp;
    /** 当前模型中所有的Module, 数组形式 */
    private Module[] nan;
    /** 记录运行过程中的错误，默认是null */
    private String lastError;
    /** 这个Peer首先要与RootPeer访问 */
    private RootPeer peer = RootPeer.getRootPeer();

    /**
     * 初始化系统参数，RootPeer对象，StoragePair[]，Module[]
     */
    public StoragePeer() {
        // The caches are filled once here and stay as they are until refresh runs after an edit.
        rootp = peer.getTopPair("root");
        sp = StoragePair.createStorages(rootp);
        nan = Module.createModByInfo(rootp, "storage");
    }
    /**
     * 针对sp和rootp的刷新
     */
    private void refresh() {
        // RootPeer is refreshed first so that getTopPair returns the tree as it stands after the
        // last change.
        peer.refresh();
        rootp = peer.getTopPair("root");
        sp = StoragePair.createStorages(rootp);
        nan = Module.createModByInfo(rootp, "storage");
    }
    /**
     * 删除名为name的storage
     * @retval: 如果删除成功，返回0
     *          no storage of that name: 124
     *          否则修改lastError，返回1
     */
    public int deleteStorage(String storageName) {
        //整个过程：转换为Pair，以传递到Pair层.需要刷新存储结构
        StoragePair s = StoragePair.findByName(sp, storageName);
        // The lookup uses the cache, so a storage added to the tree since the last refresh is not
        // found.
        if (s == null)
            return ErrorCode.StorageEdit_NONEXIST;
        // The cached entry was parsed from the tree and carries its ID; if it has none,
        // toPair(true) yields null and null is what remove receives.
        Pair p = s.toPair(true);//toPair(true) 即只写ID
        Pair ret = peer.remove("root", p);
        // The refresh runs before the error check, so the caches reflect the tree even when the
        // removal failed.
        refresh();
        if(!TransactionPeer.isError(ret))
            return 0;
        setLastError(ret);
        return ErrorCode.SERVERERROR;
    }
    /**
     * 添加一个新的存储模块，如果是同名存储，会出错
     * @param:(in)s：被加入的模块
     * @retval: 如果成功返回0    否则：
     *          1. 如果存在同名返回 122
     *          2. 如果发生了远程错误，修改LastError并返回 1
     */
    public int add(StoragePair s) {
        /* -----对其进行检查----- */
        String name = s.getName();
        /* -----检查是否存在此module----- */
        for(int i = 0;i < sp.length;i++)
            if(name.equals(sp[i].getName()))
                return ErrorCode.StorageEdit_NAMEEXISTS;
        //整个过程：转换为Pair，以传递到Pair层.需要刷新存储结构
        Pair p = s.toPair(false);//toPair(false) 即需要ID和名字
        // The name check above is case-sensitive against the cache, and any ID already set on s is
        // sent along with the name and modules.
        Pair ret = peer.add("root", p);
        refresh();
        if(!TransactionPeer.isError(ret))
            return 0;
        setLastError(ret);
        return ErrorCode.SERVERERROR;
    }
    /***********************************************
     * 分析前端的处理
     * 1. 建立新的StoragePair，其中的ID一定是null
     * 2. 判断是否存在同名Storage，若不存在，则返回错误号124
     * 3. 将原有的StoragePair的ID放入新的StoragePair
     * 4. 作为参数传递给set
     ***********************************************/
    /**
     * 根据名字回在存储结构的表示中得到存储模块的结构设置新结构
     * @retval: 如果成功返回0    否则：
     *          1. 不存在此模块,返回124
     *          2. 出现系统错误，返回 1
     */
    public int set(StoragePair s) {
        /* -----看存不存在此模块，因为没有这个模块的ID----- */
        StoragePair ss = StoragePair.findByName(sp, s.getName());
        /* -----如果不存在那么返回错误号----- */
        if(ss == null)
            return ErrorCode.StorageEdit_NONEXIST;
        // Only the name links s to an existing entry; s is changed in place to take that entry's
        // ID, which may be null.
        s.setID(ss.getID());
        //整个过程：转换为Pair，以传递到Pair层.需要刷新存储结构
        Pair p = s.toPair(false);//toPair(false) 即需要ID和名字
        Pair ret = peer.set("root", p);
        refresh();
        if(!TransactionPeer.isError(ret))
            return 0;
        setLastError(ret);
        return ErrorCode.SERVERERROR;
    }
    /**
     * 返回模块的集合
     */
    public StoragePair[] getStorages() {
        // The internal array is returned, and refresh replaces it with a new one, so earlier
        // references keep the old data.
        return sp;
    }
    /**
     * 对于特定的存储模块，返回其所有的Module
     * 1. 取出该存储模块的所有模块名字
     * 2. 每个名字调用 Module.findByName()
     * 3. 放入Module[] 返回
     */
    public Module[] getModule(String storageName) {
        //对特定的存储模块找到其所有的模块名字
        StoragePair s = StoragePair.findByName(sp, storageName);
        // An unknown storage name gives an empty array rather than null.
        if (s == null)
            return new Module[0];
        Vector modnames = s.getModules();
        // There is one slot for each module name, filled in the order of the storage's list.
        Module[] ret = new Module[modnames.size()];
        int i = 0;
        for(Enumeration e = modnames.elements();e.hasMoreElements();)
            ret[i++] = Module.findByName(nan, (String)e.nextElement());
        return ret;
    }
    /**
     * 获取当前程序中所有的模块.即不针对特定的存储, 返回全体。
     */
    public Module[] getAllModules() {
        return nan;
    }
    /**
     * 获取最终的错误信息.建议，每一次函数以 1 结束操作时检查getLastError
     */
    public String getLastError() {
        return lastError;
    }
    /**
     * 设置最终错误
     */
    private void setLastError(Pair p) {
        // lastError changes only on failure, so a later success leaves the previous message in
        // place.
        lastError = TransactionPeer.getError(p);
    }
}//StoragePeer
