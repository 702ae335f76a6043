// Stand-in for the HTTP library's URL connection stack: hands on to Volley's HurlStack.
package unnamed;

import com.android.volley.toolbox.HurlStack;

public class UrlStack extends HurlStack {
}
