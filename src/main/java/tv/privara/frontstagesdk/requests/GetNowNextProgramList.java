package tv.privara.frontstagesdk.requests;

/**
 * Fetches the program on air and the next one on every channel.
 */
public class GetNowNextProgramList extends GetCurrentProgramList {

    public GetNowNextProgramList() {
        super(1);
    }
}
