/*
 * Manages the people of one project, split into managers and installers, each shown in its own
 * ListView through its own ProjectEditAdapter. ProjectEditPresenter does the loading, adding,
 * updating and deleting and posts results to mHandler, where msg.arg1 names the operation and
 * msg.obj carries the people or the one person. The add buttons and the edit choice on a row open
 * PersonEditDialog, whose returned key picks add or update; the delete choice goes through
 * ConfirmDialog. getPower decides which of the two lists a person belongs to, both on load and
 * when a reply is applied.
 */
package com.example.gg.weinstalled.pro;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.gg.weinstalled.R;
import com.example.gg.weinstalled.common.adapter.ProjectEditAdapter;
import com.example.gg.weinstalled.common.bean.PersonBean;
import com.example.gg.weinstalled.common.bean.ProjectListBean;
import com.example.gg.weinstalled.common.presenter.ProjectEditPresenter;
import com.example.gg.weinstalled.common.uitl.MessageUtils;
import com.example.gg.weinstalled.common.widget.ConfirmDialog;
import com.example.gg.weinstalled.common.widget.Loading;
import com.example.gg.weinstalled.common.widget.PersonEditDialog;

import java.util.ArrayList;
import java.util.List;

import static com.example.gg.weinstalled.common.comm.Constans.*;

public class ProjectEditAct extends Activity implements ProjectEditAdapter.OnPersonItemClickListener,
        DialogInterface.OnDismissListener, PersonEditDialog.OnButtonClickListener, ConfirmDialog.OnInterfaceClickListener {
    @Bind(R.id.back_img)
    ImageView back_img;
    @Bind(R.id.man_title_str)
    TextView man_title_str;
    @Bind(R.id.pro_edit_pname)
    TextView pro_edit_pname;
    @Bind(R.id.pro_edit_mlist)
    ListView pro_edit_mlist;
    @Bind(R.id.pro_edit_addm)
    TextView pro_edit_addm;
    @Bind(R.id.pro_edit_ilist)
    ListView pro_edit_ilist;
    @Bind(R.id.pro_edit_addi)
    TextView pro_edit_addi;
    private ProjectEditPresenter projectEditPresenter;
    private ProjectListBean projectListBean;
    private Loading loadDialog;
    private ConfirmDialog deleteDialog;
    private PersonEditDialog personEditDialog;
    /**
     * Managers, people whose getPower is POPWER_MANAGE, shown by projectEditAdapter.
     */
    private List<PersonBean> list;
    /**
     * Installers, people whose getPower is POPWER_INSTALL, shown by projectEditInstallAdapter.
     */
    private List<PersonBean> ilist;
    /**
     * Two instances of the same adapter class; onPersonClick tells them apart by reference to pick
     * the dialog title.
     */
    private ProjectEditAdapter projectEditAdapter, projectEditInstallAdapter;
    /**
     * KEY_ADD or KEY_UPDATE is handed to PersonEditDialog.show and comes back as key in
     * onConfirmClick to choose add or update.
     */
    private int KEY_ADD = 0, KEY_UPDATE = 1, KEY_DELETE = 2;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply after onDestroy finds the views unbound and is dropped.
            if (isDestroyed()) return;
            switch (msg.what) {
                case MSG_SUCCESS:
                    loadDialog.dismiss();
                    // Full reload: both lists are emptied and rebuilt from the reply, and a person
                    // whose power is neither value lands in neither. If obj is not a List the
                    // toast still shows but both lists keep their rows.
                    if (msg.arg1 == ARG_GETPERSON) {
                        MessageUtils.showToastMessage(ProjectEditAct.this, getString(R.string.add_install_getsuccess));
                        if (msg.obj instanceof List) {
                            List<PersonBean> people = (List<PersonBean>) msg.obj;
                            list.clear();
                            ilist.clear();
                            for (PersonBean personBean : people) {
                                if (personBean.getPower() == POPWER_MANAGE) {
                                    list.add(personBean);
                                } else if (personBean.getPower() == POPWER_INSTALL) {
                                    ilist.add(personBean);
                                }
                            }
                            projectEditAdapter.notifyDataSetChanged();
                            projectEditInstallAdapter.notifyDataSetChanged();
                        }
                    } else if (msg.arg1 == ARG_ADDPERSON) {
                        MessageUtils.showToastMessage(ProjectEditAct.this, getString(R.string.add_install_success));
                        // Expects obj to be the added PersonBean; it is appended to the list its
                        // power selects, and the other list is not refreshed.
                        PersonBean personBean = (PersonBean) msg.obj;
                        if (personBean.getPower() == POPWER_MANAGE) {
                            list.add(personBean);
                            projectEditAdapter.notifyDataSetChanged();
                        } else if (personBean.getPower() == POPWER_INSTALL) {
                            ilist.add(personBean);
                            projectEditInstallAdapter.notifyDataSetChanged();
                        }
                    } else if (msg.arg1 == ARG_UPDATEPERSON) {
                        MessageUtils.showToastMessage(ProjectEditAct.this, getString(R.string.add_install_updatesuccess));
                        PersonBean personBean = (PersonBean) msg.obj;
                        if (personBean.getPower() == POPWER_MANAGE) {
                            // indexOf matches by equals, so the returned person must equal an
                            // entry already in the list; with -1 the list stays as it was and no
                            // refresh happens.
                            int itemIndex = list.indexOf(personBean);
                            if (itemIndex != -1) {
                                list.set(itemIndex, personBean);
                                projectEditAdapter.notifyDataSetChanged();
                            }
                        } else if (personBean.getPower() == POPWER_INSTALL) {
                            int itemIndex = ilist.indexOf(personBean);
                            if (itemIndex != -1) {
                                ilist.set(itemIndex, personBean);
                                projectEditInstallAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (msg.arg1 == ARG_DELETEPERSON) {
                        MessageUtils.showToastMessage(ProjectEditAct.this, getString(R.string.add_install_deletesuccess));
                        PersonBean personBean = (PersonBean) msg.obj;
                        if (personBean.getPower() == POPWER_MANAGE) {
                            // remove(Object) also matches by equals and drops only the first
                            // match; with no match the list is unchanged but the adapter is still
                            // notified.
                            list.remove(personBean);
                            projectEditAdapter.notifyDataSetChanged();
                        } else if (personBean.getPower() == POPWER_INSTALL) {
                            ilist.remove(personBean);
                            projectEditInstallAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case MSG_START:
                    loadDialog.show();
                    break;
                case MSG_FAIL:
                    // A failure of any operation only ends the loading dialog and shows obj as the
                    // message; both lists stay as they were.
                    loadDialog.dismiss();
                    MessageUtils.showToastMessage(ProjectEditAct.this, (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pro_edit);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        loadDialog = Loading.create(this);
        deleteDialog = ConfirmDialog.create(this);
        // Any dismissal of the loading dialog, by the handler or by the user, cancels the
        // presenter through onDismiss.
        loadDialog.setOnDismissListener(this);

        personEditDialog = PersonEditDialog.create(this);
        personEditDialog.setOnButtonClickListener(this);

        deleteDialog.setTitle(getString(R.string.is_delete_person));
        deleteDialog.setOnInterfaceClickListener(this);

        // Requires a ProjectListBean under "EXTRA_PROJECT"; the next line throws without it, and
        // its token seeds the new people made in click.
        projectListBean = (ProjectListBean) getIntent().getSerializableExtra("EXTRA_PROJECT");
        pro_edit_pname.setText(projectListBean.getPname());
        list = new ArrayList<>();
        projectEditPresenter = new ProjectEditPresenter(this, projectListBean, mHandler);

        projectEditAdapter = new ProjectEditAdapter(this, list);
        pro_edit_mlist.setAdapter(projectEditAdapter);
        ilist = new ArrayList<>();
        projectEditInstallAdapter = new ProjectEditAdapter(this, ilist);
        pro_edit_ilist.setAdapter(projectEditInstallAdapter);
        projectEditAdapter.setOnPersonItemClickListener(this);
        projectEditInstallAdapter.setOnPersonItemClickListener(this);
        // Called last, once both lists, adapters and dialogs exist, since the replies handled in
        // mHandler use all of them.
        projectEditPresenter.getPersonList();
    }

    @OnClick({R.id.back_img, R.id.pro_edit_addm, R.id.pro_edit_addi})
    public void click(View view) {
        if (view == back_img) {
            finish();
        } else if (view == pro_edit_addm) {
            personEditDialog.setTitle(getString(R.string.add_install_manag));
            // A fresh person carrying the project's token and POPWER_MANAGE, its other arguments
            // empty or zero; KEY_ADD makes onConfirmClick send it to addPerson.
            personEditDialog.setPeo(new PersonBean(projectListBean.getToken(), "", POPWER_MANAGE, 0, ""));
            personEditDialog.show(KEY_ADD);
        } else if (view == pro_edit_addi) {
            personEditDialog.setTitle(getString(R.string.add_install_people));
            // Same as the manager case but with POPWER_INSTALL, so the added person is placed in
            // ilist when the reply arrives.
            personEditDialog.setPeo(new PersonBean(projectListBean.getToken(), "", POPWER_INSTALL, 0, ""));
            personEditDialog.show(KEY_ADD);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending presenter work and closes the loading dialog before the views are
        // unbound.
        projectEditPresenter.cancel();
        loadDialog.dismiss();
        ButterKnife.unbind(this);
    }

    @Override
    public void onPersonClick(BaseAdapter baseAdapter, PersonBean personBean) {

        if (baseAdapter == projectEditAdapter) {
            // getType of the clicked person picks the action: 0 edits it in PersonEditDialog, 1
            // asks to delete it, and any other value does nothing. Both adapters behave alike
            // apart from the dialog title.
            switch (personBean.getType()) {
                case 0:
                    personEditDialog.setTitle(getString(R.string.add_install_umanag));
                    personEditDialog.setPeo(personBean);
                    personEditDialog.show(KEY_UPDATE);
                    break;
                case 1:
                    // The person is kept as the dialog's tag so conFirm can read it back once the
                    // user agrees.
                    deleteDialog.setTag(personBean);
                    deleteDialog.show();
                    break;
            }
        } else if (baseAdapter == projectEditInstallAdapter) {
            switch (personBean.getType()) {
                case 0:
                    personEditDialog.setTitle(getString(R.string.add_install_upeople));
                    personEditDialog.setPeo(personBean);
                    personEditDialog.show(KEY_UPDATE);
                    break;
                case 1:
                    deleteDialog.setTag(personBean);
                    deleteDialog.show();
                    break;
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (projectEditPresenter != null)
            projectEditPresenter.cancel();
    }

    @Override
    public void onConfirmClick(int key, PersonBean personBean) {
        // The dialog closes first; a key other than KEY_ADD or KEY_UPDATE sends nothing to the
        // presenter.
        personEditDialog.dismiss();
        if (key == KEY_ADD)
            projectEditPresenter.addPerson(personBean);
        else if (key == KEY_UPDATE)
            projectEditPresenter.updatePerson(personBean);
    }

    @Override
    public void onCancelClick() {
        // Cancelling only closes the dialog; the lists stay as they were.
        personEditDialog.dismiss();
    }

    @Override
    public void conFirm() {
        // The tag was set just before deleteDialog was shown, so it holds the person chosen last.
        projectEditPresenter.deletePerson((PersonBean) deleteDialog.getTag());
    }
}
