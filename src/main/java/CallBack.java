/**
 * Receiver of a DropDown's choice: callBack gets the chosen item's value, callBackLvl its index.
 */
public interface CallBack {

    default void callBack(int value) {
    }

    default void callBackLvl(int index) {
    }
}
