// Monkey's runtime StringStack (monkey.stack): strings pushed in turn and joined.
package com.RenveRex.BlockmanReturns;

import java.util.ArrayList;

class c_StringStack {
    ArrayList<String> m_data = new ArrayList<>();

    public c_StringStack m_StringStack_new2() {
        return this;
    }

    public int p_Push4(String s) {
        m_data.add(s);
        return 0;
    }

    public String p_Join(String sep) {
        return String.join(sep, m_data);
    }
}
