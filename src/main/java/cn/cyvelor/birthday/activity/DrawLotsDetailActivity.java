/*
 * Shows the full text of one drawn lot. initTitleBar binds every text view, reads the lot id from
 * the launching intent, shows a loading state and asks DrawLotsPresenter to fetch the lot. The
 * presenter hands the result back through onDrawLoaded, which writes each field into its view.
 * createPresenter must have set presenter before initTitleBar runs, because the fetch uses it. The
 * back icon in the title bar is the only click onClick reacts to.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import com.app.module.protocol.bean.DrawLots;

import app.glide.BasePresenter;
import app.mvp.view.DrawLotsView;
import app.presenter.DrawLotsPresenter;
import app.util.StatusBarUtil;

/**
 * @description 抽签详情
 */
public class DrawLotsDetailActivity extends BaseActivity implements DrawLotsView, View.OnClickListener {
    /**
     * Created lazily in createPresenter and reused on later calls.
     */
    public DrawLotsPresenter presenter;
    public TextView poeticFlavourView; //意境
    public TextView commentaryView; //注解
    public TextView numberView; //签号
    public TextView luckBadView; //运势
    public TextView nameView;   //名称
    public TextView poetrySayView;
    public TextView detailedExplanationView; //详细内容
    public TextView immortalMachineView;
    public TextView globalSolutionView; //总解
    public TextView signatureView;
    public TextView doingEverythingView; //做事
    public TextView loveAndMarriageView; //婚姻
    public TextView workView;
    public TextView examinationView; //考试
    public TextView investmentView;
    public TextView doingBusinessView; //经商
    public TextView realEstateView; //房地产
    public TextView healingView; //疾病
    public TextView conversionView; //转换
    public TextView praySonView;
    public TextView lawsuitView;
    public TextView searchPeopleView;
    public TextView travelView; //出行
    public TextView storyOneTitleView; //典故1
    public TextView storyOneContentView;
    public TextView storyTwoTitleView; //典故2
    public TextView storyTwoContentView;
    @Override
    public void initData() {
        setTitle(R.string.detail);
        // The back icon gets this activity as its listener, and onClick answers it with finish.
        setLeftIcon(R.mipmap.ic_back,this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        // The layout is inflated before anything else, so the findViewById calls below can find
        // their views.
        setContentView(R.layout.activity_draw_lots_detail);
        super.initTitleBar(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.colorPrimary, false);
        poeticFlavourView = findViewById(R.id.poeticFlavourView);
        commentaryView = findViewById(R.id.commentaryView);
        numberView = findViewById(R.id.numberView);
        luckBadView = findViewById(R.id.luckBadView);
        nameView = findViewById(R.id.nameView);
        poetrySayView = findViewById(R.id.poetrySayView);
        detailedExplanationView = findViewById(R.id.detailedExplanationView);
        immortalMachineView = findViewById(R.id.immortalMachineView);
        globalSolutionView = findViewById(R.id.globalSolutionView);
        signatureView = findViewById(R.id.signatureView);
        doingEverythingView = findViewById(R.id.doingEverythingView);
        loveAndMarriageView = findViewById(R.id.loveAndMarriageView);
        workView = findViewById(R.id.workView);
        examinationView = findViewById(R.id.examinationView);
        investmentView = findViewById(R.id.investmentView);
        doingBusinessView = findViewById(R.id.doingBusinessView);
        realEstateView = findViewById(R.id.realEstateView);
        healingView = findViewById(R.id.healingView);
        conversionView = findViewById(R.id.conversionView);
        praySonView = findViewById(R.id.praySonView);
        lawsuitView = findViewById(R.id.lawsuitView);
        searchPeopleView = findViewById(R.id.searchPeopleView);
        travelView = findViewById(R.id.travelView);
        storyOneTitleView = findViewById(R.id.storyOneTitleView);
        storyOneContentView = findViewById(R.id.storyOneContentView);
        storyTwoTitleView = findViewById(R.id.storyTwoTitleView);
        storyTwoContentView = findViewById(R.id.storyTwoContentView);

        // The lot id arrives as the intent's string extra and is passed to the presenter
        // unchanged.
        final String drawLotsId = getIntentString();
        // Loading is shown before the request so the screen isn't blank while the lot is fetched.
        showDefaultLoading();
        presenter.draw(drawLotsId);

    }

    @Override
    public BasePresenter createPresenter() {
        // Creates the presenter only once; repeated calls return the same instance.
        if(null==presenter){
            presenter = new DrawLotsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.view_title_left) finish();
    }

    /**
     * Text fields get four leading tabs as a first-line indent, and the number goes through the
     * draw_lots_number format string. The fields guarded by TextUtils.isEmpty leave their view as
     * the layout set it when the value is null or empty.
     */
    @Override
    public void onDrawLoaded(DrawLots drawLots) {
        //意境
        poeticFlavourView.setText("\t\t\t\t"+drawLots.getPoeticFlavour());
        //注解
        commentaryView.setText("\t\t\t\t"+drawLots.getCommentary());
        //签号
        numberView.setText(getString(R.string.draw_lots_number,drawLots.getNumber()));
        //运势
        luckBadView.setText(drawLots.getLuckBad());
        //名称
        nameView.setText(drawLots.getName());
        //每遇到第二个句号后换行
        String poetrySay = drawLots.getPoetrySay();
        // Every second full stop becomes a line break. The pattern matches a 。, the shortest text
        // after it and the next 。; the replacement keeps the first stop and the text but drops the
        // second stop. The last group matches nothing, so no text after the second stop is lost.
        // For A。B。C。D。 the result is A。B, a line break, C。D and a line break.
        if(!TextUtils.isEmpty(poetrySay)){
            poetrySay = poetrySay.replaceAll("(\\。)(.*?)(\\1)(.*?)", "$1$2\n$4");
            poetrySayView.setText(poetrySay);
        }
        //详细内容
        detailedExplanationView.setText("\t\t\t\t"+drawLots.getDetailedExplanation());
        immortalMachineView.setText("\t\t\t\t"+drawLots.getImmortalMachine());
        globalSolutionView.setText("\t\t\t\t"+drawLots.getGlobalSolution());
        signatureView.setText("\t\t\t\t"+drawLots.getSignature());

        doingEverythingView.setText("\t\t\t\t"+drawLots.getDoingEverything());
        String loveAndMarriage = drawLots.getLoveAndMarriage();
        // The doubled break markers are deleted, not turned into line breaks.
        if(!TextUtils.isEmpty(loveAndMarriage)) loveAndMarriageView.setText("\t\t\t\t"+loveAndMarriage.replace("</br></br>",""));
        String work = drawLots.getWork();
        if(!TextUtils.isEmpty(work)) workView.setText("\t\t\t\t"+work.replace("</br></br>",""));
        String examination = drawLots.getExamination();
        if(!TextUtils.isEmpty(examination)) examinationView.setText("\t\t\t\t"+examination.replace("</br></br>",""));

        investmentView.setText("\t\t\t\t"+drawLots.getInvestment());
        doingBusinessView.setText("\t\t\t\t"+drawLots.getDoingBusiness());
        realEstateView.setText("\t\t\t\t"+drawLots.getRealEstateTransaction());
        healingView.setText("\t\t\t\t"+drawLots.getHealingHealth());
        conversionView.setText("\t\t\t\t"+drawLots.getConversionChange());
        praySonView.setText("\t\t\t\t"+drawLots.getPraySon());
        lawsuitView.setText("\t\t\t\t"+drawLots.getLawsuit());
        searchPeopleView.setText("\t\t\t\t"+drawLots.getSearchPeople());
        travelView.setText("\t\t\t\t"+drawLots.getTravel());

        // Story titles are shown as they come, without the tab indent their content gets.
        storyOneTitleView.setText(drawLots.getStoryOneTitle());
        String storyOneContent = drawLots.getStoryOneContent();
        if(!TextUtils.isEmpty(storyOneContent)) storyOneContentView.setText("\t\t\t\t"+storyOneContent.replace("</br></br>",""));

        storyTwoTitleView.setText(drawLots.getStoryTwoTitle());
        String storyTwoContent = drawLots.getStoryTwoContent();
        if(!TextUtils.isEmpty(storyTwoContent)) storyTwoContentView.setText("\t\t\t\t"+storyTwoContent.replace("</br></br>",""));
    }
}
