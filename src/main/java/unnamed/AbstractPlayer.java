/*
 * Empty abstract layer between BasePlayer and the concrete players; it declares nothing of its
 * own.
 */
package unnamed;

public abstract class AbstractPlayer extends BasePlayer {

}
