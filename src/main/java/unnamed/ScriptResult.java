/*
 * An API result that carries one ScriptEntry along with the inherited status fields.
 */
package unnamed;

public class ScriptResult extends ApiResult {
    private ScriptEntry script;

    public ScriptEntry getScript() {
        return this.script;
    }

    public void setScript(ScriptEntry script) {
        this.script = script;
    }
}
