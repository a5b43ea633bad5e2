/*
 * Binds an id to a Worker. The flow passes its callback in through doWork, and onCompleted
 * forwards to that callback.
 */
package com.mellavik.base_lib.workflow;

/**
 * 工作流中的一个节点：由 Worker 完成工作，Worker 调用 onCompleted 后流程进入下一个节点
 */
public class WorkNode implements Node {
    private final int id;
    private final Worker worker;
    private WorkFlow.NodeCallBack callBack;

    private WorkNode(int id, Worker worker) {
        this.id = id;
        this.worker = worker;
    }

    public static WorkNode build(int id, Worker worker) {
        return new WorkNode(id, worker);
    }

    void doWork(WorkFlow.NodeCallBack callBack) {
        // The callback is stored before the worker starts, so a synchronous onCompleted already
        // finds it.
        this.callBack = callBack;
        worker.doWork(this);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void onCompleted() {
        // A completion before doWork has supplied a callback is ignored.
        if (callBack != null) {
            callBack.onCompleted(this);
        }
    }
}
