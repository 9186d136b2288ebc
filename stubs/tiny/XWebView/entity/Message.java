// Stand-in for tiny.XWebView's Message (not served): what a page asks to have signed, and the page call it answers.
package tiny.XWebView.entity;

public class Message<T> {

    public final T value;
    public final long callbackId;

    public Message(T value, long callbackId) {
        this.value = value;
        this.callbackId = callbackId;
    }
}
