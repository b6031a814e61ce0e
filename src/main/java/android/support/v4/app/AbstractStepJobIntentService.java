package android.support.v4.app;

/**
 * 计步服务基类，基于 support 库的 JobIntentService
 */
public abstract class AbstractStepJobIntentService extends JobIntentService {
}
