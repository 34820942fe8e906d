package ms.bz.bd.c;

import android.app.Application;

import com.bytedance.bdinstall.Fetials;
import com.bytedance.bdinstall.Softbrained;

/**
 * An installer (one per process).
 */
public interface u1 {
    void Micrurgies(Fetials params, x0 env);

    Softbrained Proganosaur();

    void Micrurgies();

    void Micrurgies(Application application);

    void Micrurgies(x0 env);
}
