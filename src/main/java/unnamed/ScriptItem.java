package unnamed;

/**
 * script 中一行数据的描述。
 */
public class ScriptItem {
    /** 行序号 */
    public int index;

    /** 名称 */
    public String name;
}
