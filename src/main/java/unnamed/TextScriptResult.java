/*
 * An API result holding the ScriptEntry read from a textscriptinfo element.
 */
package unnamed;

public class TextScriptResult extends ApiResult {
    private ScriptEntry script;

    public void setScript(ScriptEntry script) {
        this.script = script;
    }
}
