/*
 * Lists three fixed titles and opens each one in HetmlActivity. initListView turns the title array
 * into beans, binds them to the list view and adds a click handler. The handler chooses the page
 * to open by matching the clicked item's title text against the same three strings. initData does
 * nothing, so the screen makes no network calls.
 */
package com.selnolin.meitong.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.bean.HomeQualificationsRulesBean;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.widget.HetmlActivity;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.abslistview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeQualificationsRulesActivity extends BaseActivity {

    ListView lv_qualifications_rules;

    private List<HomeQualificationsRulesBean> listData = new ArrayList<>();
    private CommonAdapter<HomeQualificationsRulesBean> listAdapter = null;

    /**
     * Sets both the order of the rows and the keys that the click switch matches. A title changed
     * here must also be changed in the matching case label.
     */
    private String[] title = {"营业资质", "美瞳汇平台规则", "平台管理制度规则"};

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_home_qualifications_rules);
        setTitlePadding();
        setTitleText("资质与规则");
    }

    @Override
    public void initViews() {
        // This view is found by hand, not through annotation binding, so it is only valid after
        // the content view set in onCreateThisActivity.
        lv_qualifications_rules = (ListView) findViewById(R.id.lv_qualifications_rules);
        initListView();
    }

    @Override
    public void initData() {

    }

    private void initListView() {
        // Adds one bean per title. Since rows are only ever added, running this again would show
        // every title twice.
        for (int i = 0; i < title.length; i++) {
            HomeQualificationsRulesBean bean = new HomeQualificationsRulesBean();
            bean.setTitle(title[i]);
            listData.add(bean);
        }
        listAdapter = new CommonAdapter<HomeQualificationsRulesBean>(this, R.layout.item_qualifications_rules_list, listData) {
            @Override
            public void convert(ViewHolder holder, HomeQualificationsRulesBean item) {
                TextView tv_item_qualifications_rules_title = holder.getView(R.id.tv_item_qualifications_rules_title);
                tv_item_qualifications_rules_title.setText(item.getTitle());
            }
        };
        lv_qualifications_rules.setAdapter(listAdapter);

        lv_qualifications_rules.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching on the title string, not the position, ties each row to its page even
                // if the array is reordered. A title with no matching case opens nothing.
                switch (listData.get(position).getTitle()) {
                    case "营业资质":
                        // Each case sends a bundle holding the page title and a "url" string, and
                        // all three cases give the same url value.
                        Bundle bundle0 = new Bundle();
                        bundle0.putString("title", "营业资质");
                        bundle0.putString("url", "www.baidu.com");
                        startActivity(HetmlActivity.class, bundle0);
                        break;
                    case "美瞳汇平台规则":
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("title", "美瞳汇平台规则");
                        bundle1.putString("url", "www.baidu.com");
                        startActivity(HetmlActivity.class, bundle1);
                        break;
                    case "平台管理制度规则":
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "平台管理制度规则");
                        bundle.putString("url", "www.baidu.com");
                        startActivity(HetmlActivity.class, bundle);
                        break;
                }
            }
        });
    }
}
