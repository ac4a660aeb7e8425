/*
 * Registered with ARouter under /live/service as the LiveService provider. Each getter builds a
 * new fragment through that fragment's newInstance factory and passes its arguments through
 * unchanged. init does nothing.
 */
package com.elledor.webtv.module_live.serviceimpl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elledor.webtv.basiclib.base.BaseFragment;
import com.elledor.webtv.commonlib.service.LiveService;
import com.elledor.webtv.module_live.teletext.TeleTextFragment;
import com.elledor.webtv.module_live.teletext.list.LiveListFragment;
import com.elledor.webtv.module_live.teletext.luohelive.LHLiveFragment;
import com.elledor.webtv.module_live.teletext.mixlive.MixLiveListFragment;
import com.elledor.webtv.module_live.teletext.nanbu.NanBuLiveListFragment;
import com.elledor.webtv.module_live.teletext.newlivelist.NewLiveListFragment;
import com.elledor.webtv.module_live.teletext.sandulive.SDLiveFragment;

@Route(path = "/live/service")
public class LiveServiceImpl implements LiveService {
    @Override
    public BaseFragment getLiveListFragment(String categoryId) {
        return LiveListFragment.newInstance(categoryId);
    }

    @Override
    public BaseFragment getLuoHeLiveFragment() {
        return  LHLiveFragment.newInstance();
    }

    @Override
    public BaseFragment getMixLiveListFragment(String type,String id) {
        return MixLiveListFragment.newInstance(type,id);
    }

    @Override
    public BaseFragment getNanBuLiveFragment() {
        return NanBuLiveListFragment.newInstance();
    }

    @Override
    public BaseFragment getNewLiveListFragment() {
        return NewLiveListFragment.newInstance();
    }

    @Override
    public BaseFragment getSanDuLiveFragment(String title) {
        return SDLiveFragment.newInstance(title);
    }

    /**
     * Returns the fragment form of the teletext list. An empty or null title hides that fragment's
     * top bar and skips its status-bar styling.
     */
    @Override
    public BaseFragment getTeleTextFragment(String title) {
        return TeleTextFragment.newInstance(title);
    }

    /**
     * Overload that forwards both title and needSearch to the two-argument NewLiveListFragment
     * factory. The no-argument overload above uses the plain factory.
     */
    @Override
    public BaseFragment getNewLiveListFragment(String title, boolean needSearch) {
        return NewLiveListFragment.newInstance(title,needSearch);
    }

    @Override
    public void init(Context context) {

    }
}
