package com.ralnoto.tracker.legacy.features.challenges.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.challenges.ChallengeTemplateAdapter;
import app.resources.ViewIds;

/**
 * Creating a challenge from a template: the list of the challenge templates in the local
 * database (ChallengeTemplateHelper.getChallengeTemplates, shown by ChallengeTemplateAdapter);
 * a tap on a template replaces the list in the fragment container with
 * CreateChallengeTemplateDetailsFragment. Written from its callers (BaseSocialChallengesFragment,
 * the "functions/challengetemplates" deep link) and the adapter.
 */
public class CreateChallengeTemplateActivity extends AppCompatActivity {

    public static void start(@NonNull Context context) {
        context.startActivity(new Intent(context, CreateChallengeTemplateActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(ViewIds.fragmentContainer);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.fragmentContainer, new TemplateListFragment())
                    .commit();
        }
    }

    /** The template list. */
    public static class TemplateListFragment extends Fragment {

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            RecyclerView list = new RecyclerView(inflater.getContext());
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            ChallengeTemplateAdapter adapter = new ChallengeTemplateAdapter();
            adapter.setItems(ChallengeTemplateHelper.getChallengeTemplates());
            list.setAdapter(adapter);
            return list;
        }
    }
}
