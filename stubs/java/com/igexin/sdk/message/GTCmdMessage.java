// Stand-in for the Getui push SDK's GTCmdMessage (not served; the push service is not rebuilt): the result of a push command; no command is ever sent, so none arrives.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
