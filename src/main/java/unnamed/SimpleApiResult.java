package unnamed;

/**
 * 基本返回参数信息
 */
public abstract class SimpleApiResult extends ApiResult {

}
