//
//An entry on the {@link EntryQueue}
//


public class QueueItem {
  /**
   * This entry's parent queue
   */
  final EntryQueue owner;
  private int code;
  private String text;
  private String detail;

  /**
   * Non-public constructor
   */
  QueueItem(EntryQueue owner, int code, String text, String detail) {
    this.owner=owner;
	this.code = code;
	this.text = text;
	this.detail = detail;
   }

  int getCode() { return code; }
  String getText() { return text; }
  String getDetail() {return detail; }

}
