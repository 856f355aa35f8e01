package cn.melvoto.zlshop.thread;

/**
 * 可终止任务的多线程接口
 */
public interface ITerminableThread {

    /**
     * 用来启动任务的线程
     */
    void start();

    /**
     * 用来取消任务的线程
     */
    void cancel();

    /**
     * 检查任务线程是否已经取消
     *
     * @return boolean
     */
    boolean isCancel();

}
