/*
 * Holds the five integer settings of root/thread-pool. getData, which the constructor runs, reads
 * each child through getIntValue. setData builds a complete thread-pool Pair from all five fields,
 * sends it through RootPeer.set, refreshes, rereads, and throws TransactionException if the result
 * was an error.
 */
package pair;

import error.TransactionException;

/**
 * <PRE>
 * 对于ThreadPool属性的管理。该对象只关心root/thread-pool的属性
 * 管理，所有的数据都在更改完整后，通过setData进行一次性的更改
 * </PRE>
 */
public class ThreadPoolPeer
{
    /** 初始线程数 */
    protected int initSize;
    /** 最大的线程数 */
    protected int maxSize;
    /** 最小空闲线程数 */
    protected int minSpare;
    /** 最大空闲线程数 */
    protected int maxSpare;
    /** 线程的清除检查时间间隔 */
    protected int cleanInterval;
    
    /**
     * 构造函数, 读取thread-pool的数据
     */
    public ThreadPoolPeer() {
        getData();
    }
    /**
     * 将p数据中的name子结构转换为数值，不存在或无法解析时返回0
     */
    protected static int getIntValue(Pair p, String name) {
        int ret = 0;
        Pair child = p.findChild(name);
        // A missing child and a child with a null value are both treated as absent and give 0.
        if(child != null && child.value != null) {
            try{
                // For example "8" gives 8, while " 8" or "8.0" throws NumberFormatException, which
                // is swallowed, leaving 0.
                ret = Integer.parseInt(child.value);
            }
            catch(NumberFormatException ex) {
            }
        }
        return ret;
    }
    /**
     * 获得初始线程数
     */
    public int getInitSize() {
        return initSize;
    }
    /**
     * 设置初始线程数
     */
    public void setInitSize(int i) {
        this.initSize = i;
    }
    /**
     * 获得最大线程数
     */
    public int getMaxSize() {
        return maxSize;
    }
    /**
     * 设置最大线程数
     */
    public void setMaxSize(int i) {
        this.maxSize = i;
    }
    /**
     * 获得最小空闲线程数
     */
    public int getMinSpare() {
        return minSpare;
    }
    /**
     * 设置最小空闲线程数
     */
    public void setMinSpare(int i) {
        this.minSpare = i;
    }
    /**
     * 获得最大空闲线程数
     */
    public int getMaxSpare() {
        return maxSpare;
    }
    /**
     * 设置最大空闲线程数
     */
    public void setMaxSpare(int i) {
        this.maxSpare = i;
    }
    /**
     * 获得清除间隔
     */
    public int getCleanInterval() {
        return cleanInterval;
    }
    /**
     * 设置清除间隔
     */
    public void setCleanInterval(int i) {
        this.cleanInterval = i;
    }
    /**
     * 将threadpool数据复制到Peer对象
     */
    public void getData() {
        // The top pair is fetched on every call, so a reread after refresh sees the updated tree.
        Pair root = RootPeer.getRootPeer().getTopPair("root");
        Pair threadPool = root.findChild("thread-pool");
        if(threadPool != null) {
            this.initSize = getIntValue(threadPool, "init-size");
            this.maxSize = getIntValue(threadPool, "max-size");
            this.minSpare = getIntValue(threadPool, "min-spare");
            this.maxSpare = getIntValue(threadPool, "max-spare");
            this.cleanInterval = getIntValue(threadPool, "clean-interval");
        }
        else {
            // An absent thread-pool node sets every field to 0, which cannot be told apart from
            // explicit zero values.
            this.initSize=0;
            this.maxSize=0;
            this.minSpare=0;
            this.maxSpare=0;
            this.cleanInterval=0;
        }
    }
    /**
     * 将当前数据写入thread-pool, 对于存在错误抛出异常
     * @throws: 如果有更改异常，则转抛给客户端
     */
    public void setData() throws TransactionException {
        // All five children are written every time, so values the caller left unchanged are sent
        // as well.
        Pair threadPool = new Pair("thread-pool", null);
        threadPool.addChild(new Pair("init-size", Integer.toString(initSize)));
        threadPool.addChild(new Pair("max-size", Integer.toString(maxSize)));
        threadPool.addChild(new Pair("min-spare", Integer.toString(minSpare)));
        threadPool.addChild(new Pair("max-spare", Integer.toString(maxSpare)));
        threadPool.addChild(new Pair("clean-interval", Integer.toString(cleanInterval)));
        
        RootPeer peer = RootPeer.getRootPeer();
        Pair out = peer.set("root", threadPool);
        // The refresh and reread happen before the error check, so after a failed set the fields
        // hold what the tree contains rather than the values the caller set.
        peer.refresh();
        getData();
        if(TransactionPeer.isError(out))
            throw new TransactionException(TransactionPeer.getError(out));
    }
}//ThreadPoolPeer
