package app.media;

import android.os.Bundle;

import com.pellania.changebgofvideo.EditAudioFragment;

import app.media2.BaseFragment;

public final class RestoreStateCoroutine extends I4.f_2 implements O4.p_2 {

    public final EditAudioFragment fragment;

    public RestoreStateCoroutine(EditAudioFragment fragment, G4.d_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final G4.d_2 g(Object value, G4.d_2 completion) {
        return new RestoreStateCoroutine(this.fragment, completion);
    }

    @Override
    public final Object i(Object scope, Object continuation) {
        return ((RestoreStateCoroutine) g(scope, (G4.d_2) continuation)).k(D4.t_2.a);
    }

    @Override
    public final Object k(Object result) {
        K2.s_2.b(result);
        BaseFragment baseFragment = fragment;
        Bundle bundle = MediaUtils.readBundle(MediaUtils.getSessionFile(baseFragment.getMainActivity()));
        if (bundle != null) {
            return Boolean.valueOf(baseFragment.getMainActivity().getViewModel().restoreState(bundle));
        }
        return null;
    }
}
