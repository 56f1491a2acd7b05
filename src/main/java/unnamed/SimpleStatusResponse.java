package unnamed;

/**
 * 仅包含状态信息的结果
 * @see XmlResultParser
 */
public class SimpleStatusResponse extends ApiResult
{

}
